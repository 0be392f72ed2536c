package com.ralberia.utils.decompressionbundle;

import com.ralberia.utils.LogUtil;
import com.ralberia.utils.UIUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CopyDataToSdUtil {

    /**
     * Copies the asset assetName to the file outFileName, replacing it. False if the asset is
     * missing or the copy fails.
     */
    public static boolean copyDataToSd(String outFileName, String assetName) {
        try (InputStream in = UIUtil.getContext().getAssets().open(assetName)) {
            FileUtils.copyInputStreamToFile(in, new File(outFileName));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.logMsg("拷贝" + assetName + "失败：" + e.getMessage());
        }
        return false;
    }
}
