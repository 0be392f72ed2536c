/*
 * Sums file sizes under a directory tree and renders the total in bytes or in binary units with
 * two decimals.
 */
package com.ralberia.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 计算缓存大小
 */
public class DataCleanManager {

    /**
     * Total size of the files under file, formatted: "0B", "512B", "1.50KB", "2.34MB", "1.00GB".
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file, so its own length is used; a missing file counts
        // as 0.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024d;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. For example, 1,572,864
        // bytes gives 1536 KB, then 1.5 MB, printed as "1.50MB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
