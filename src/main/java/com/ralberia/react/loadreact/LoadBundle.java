/*
 * Unpacks a zipped React Native bundle into app-private storage and records where it landed.
 * decompressionBundleZip first makes sure three folders exist, then copies the zip into the
 * bundlezip folder and unzips it into usebundle. Only after that does it save the path, version
 * and name to BundleInfoSp, which CreateReactViewManager reads when building its runtime.
 */
package com.ralberia.react.loadreact;

import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.decompressionbundle.CopyDataToSdUtil;
import com.ralberia.utils.decompressionbundle.CreateFileUtil;
import com.ralberia.utils.decompressionbundle.DecompressionUtil;

import java.io.File;

/**
 * @function：解压bundle包操作
 */
public class LoadBundle {

    public static void decompressionBundleZip(String bundleName) {

        // 0: 在内部存储空间中创建相关文件存放Bundle包
        createFileForBundle();

        // 1：把压缩包拷贝到内部存储空间中bundlezip目录下
        String zipName = getZipPath("bundlezip", bundleName);
        boolean copyFlag = CopyDataToSdUtil.copyDataToSd(zipName, bundleName + ".zip");
        // When the copy fails the method stops here, so nothing is unzipped and the previously
        // saved bundle info stays in place.
        if (!copyFlag) return;

        // 2：解压zip文件，生成对应bundle目录
        String unZipPathTwo = UIUtil.getContext().getFilesDir() + "/" + "usebundle" + "/";
        DecompressionUtil.unZipFile(new File(zipName), unZipPathTwo);

        // 3：保存版本号和bundlePath到Sp
        String bundlePath = UIUtil.getContext().getFilesDir() + "/" + "usebundle";
        // The version is fixed, so every unpacked bundle is recorded as 1.0.
        String bundleVersion = "1.0";
        BundleInfoSp.saveBundleInfo(bundlePath, bundleVersion, bundleName, bundleName);

    }

    public static void createFileForBundle() {
        CreateFileUtil.creatSingleFile("bundle");
        CreateFileUtil.creatSingleFile("bundlezip");
        CreateFileUtil.creatSingleFile("usebundle");
    }

    // 获取压缩包的路径
    private static String getZipPath(String saveName, String bundleName) {
        return UIUtil.getContext().getFilesDir() + "/" + saveName + "/" + bundleName + ".zip";
    }
}
