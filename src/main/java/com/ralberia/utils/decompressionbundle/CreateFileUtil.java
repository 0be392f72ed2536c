package com.ralberia.utils.decompressionbundle;

import com.ralberia.utils.UIUtil;

import java.io.File;

/**
 * Folders and files under the app's internal files directory, e.g. "bundle", "bundlezip",
 * "usebundle".
 */
public class CreateFileUtil {

    // 创建 <filesDir>/fileName 目录（已存在则不变）
    public static void creatSingleFile(String fileName) {
        File dir = new File(UIUtil.getContext().getFilesDir(), fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * <filesDir>/dirName/fileName; with an empty fileName, the folder path ending in "/".
     */
    public static String getFilePath(String dirName, String fileName) {
        return UIUtil.getContext().getFilesDir() + "/" + dirName + "/" + fileName;
    }

    public static File getFile(String dirName, String fileName) {
        return new File(UIUtil.getContext().getFilesDir() + "/" + dirName, fileName);
    }
}
