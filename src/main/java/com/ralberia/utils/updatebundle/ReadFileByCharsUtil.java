/*
 * Reads a whole file into a String as UTF-8 with commons-io IOUtils.
 */
package com.ralberia.utils.updatebundle;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ReadFileByCharsUtil {

    public static String readFileByChars(String fileName) {
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(fileName);
            return IOUtils.toString(reader, "utf-8");
        } catch (Exception e) {
            // Any failure, such as a missing file, only prints the trace and returns "", so
            // callers cannot tell it from an empty file.
            e.printStackTrace();
        } finally {
            if(reader!=null){
                try{reader.close();}catch (IOException e){}
            }
        }
        return "";
    }

}
