package com.ralberia.utils.updatebundle.fullupdata;

import android.os.Handler;
import android.os.Message;

import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.updatebundle.ReadFileByCharsUtil;

import org.apache.commons.io.FileUtils;
import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Switches the app to a bundle that SplashPresenter has unpacked to
 * <filesDir>/bundle/<bundleName>/index.android.bundle. The bundle text must hash (String.hashCode)
 * to the server's hashCode; only then is BundleInfoSp pointed at it, so a bad download leaves the
 * current bundle in use. The new bundle also becomes the base for the next incremental update.
 */
public class FullUpdataBundle {

    /**
     * Full update: the unpacked file is the whole new bundle. initBundlePath is not needed.
     */
    public static void startFullUpdataBundle(String initBundlePath, String newBundlePath, String hashCode,
                                             String bundleName, String bundleCode) {
        String bundle = ReadFileByCharsUtil.readFileByChars(newBundlePath);
        if (isSameHash(bundle, hashCode)) {
            saveNewBundle(bundleName, bundleCode);
        }
    }

    /**
     * Incremental update: the unpacked file is a patch (diff-match-patch text format) against the
     * current bundle at initBundlePath. The patched text replaces the patch file. While patching,
     * handler gets what=1 messages whose arg1 is the percentage of patches applied.
     */
    public static void BundleIncrementalUpdate(String initBundlePath, String patchPath, String bundleName,
                                               String bundleCode, String hashCode, Handler handler) {
        String oldBundle = ReadFileByCharsUtil.readFileByChars(initBundlePath);
        String patchText = ReadFileByCharsUtil.readFileByChars(patchPath);
        try {
            String newBundle = applyPatches(oldBundle, patchText, handler);
            if (newBundle == null || !isSameHash(newBundle, hashCode)) {
                LogUtil.logMsg("bundle增量合并失败：" + bundleName);
                return;
            }
            FileUtils.writeStringToFile(new File(patchPath), newBundle, "utf-8");
            saveNewBundle(bundleName, bundleCode);
        } catch (IOException | IllegalArgumentException e) {  // 补丁文本无法解析时保留旧bundle
            e.printStackTrace();
            LogUtil.logMsg("bundle增量合并异常：" + e.getMessage());
        }
    }

    private static boolean isSameHash(String bundle, String hashCode) {
        boolean same = !"".equals(bundle) && String.valueOf(bundle.hashCode()).equals(hashCode);
        if (!same) {
            LogUtil.logMsg("bundle校验失败，hashCode：" + hashCode);
        }
        return same;
    }

    private static void saveNewBundle(String bundleName, String bundleCode) {
        String bundlePath = UIUtil.getContext().getFilesDir() + "/" + "bundle";
        BundleInfoSp.saveBundleInfo(bundlePath, bundleCode, bundleName, bundleName);
    }

    /**
     * Applies the patches one after another, so that the handler can be told the progress; null
     * when one of them does not apply.
     */
    private static String applyPatches(String text, String patchText, Handler handler) {
        DiffMatchPatch dmp = new DiffMatchPatch();
        List<DiffMatchPatch.Patch> patches = dmp.patchFromText(patchText);
        int lastPercent = -1;
        for (int i = 0; i < patches.size(); i++) {
            Object[] applied = dmp.patchApply(new LinkedList<>(patches.subList(i, i + 1)), text);
            if (!((boolean[]) applied[1])[0]) return null;
            text = (String) applied[0];
            int percent = (i + 1) * 100 / patches.size();
            if (handler != null && percent != lastPercent) {
                lastPercent = percent;
                Message msg = handler.obtainMessage(1);
                msg.arg1 = percent;
                handler.sendMessage(msg);
            }
        }
        return text;
    }
}
