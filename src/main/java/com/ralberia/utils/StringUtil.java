/*
 * Treats null and the empty string as empty; whitespace counts as content.
 */
package com.ralberia.utils;

public class StringUtil {

    public static boolean isEmpty(String str){
        if (str == null || "".equals(str))
            return true;
        else
            return false;
    }
}
