/*
 * Reads the stored mobile number and masks its middle, keeping the first three and last four
 * characters.
 */
package com.ralberia.utils;

import com.ralberia.data.userData.UserSp;

public class InterceptionPhoneNumUtil {

    /**
     * Applies the same mask as hideMiddlePhoneNum, wrapped in a red font tag for HTML rendering:
     * 13812345678 becomes 138****5678 inside the tag, and a null or empty number gives an empty
     * string.
     */
    public static String interceptionPhoneNum() {
        String mobilePhone = UserSp.getMobilePhone();
        if (mobilePhone != null && !"".equals(mobilePhone)) {
            String phoneNum = mobilePhone.substring(0,3)+"****"+mobilePhone.substring(mobilePhone.length()-4, mobilePhone.length());
            return "<font color='#F65E5D'>"+phoneNum+"</font>";
        }
        return "";
    }

    public static String hideMiddlePhoneNum() {
        String mobilePhone = UserSp.getMobilePhone();
        if (mobilePhone != null && !"".equals(mobilePhone)) {
            return mobilePhone.substring(0,3)+"****"+mobilePhone.substring(mobilePhone.length()-4, mobilePhone.length());
        }
        return "";
    }
}
