/*
 * Returns componetName plus ".zip" inside "bundlezip", calling CreateFileUtil.creatSingleFile on
 * that name first.
 */
package com.ralberia.utils.download;

import com.ralberia.utils.decompressionbundle.CreateFileUtil;

import java.io.File;

public class BundleUtil {

    public static File getLoadBundZipFile(String componetName) {
        CreateFileUtil.creatSingleFile("bundlezip");
        return CreateFileUtil.getFile("bundlezip", componetName + ".zip");
    }

}
