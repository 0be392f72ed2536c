/*
 * Hands a downloaded APK to the system installer and removes the earlier download at
 * Constant.APK_PATH.
 */
package com.ralberia.utils.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ralberia.common.Constants.Constant;

import java.io.File;

public class ApkUtil {

    /**
     * Hands the apk at path to the system installer; above API 23 through the app's FileProvider.
     */
    public static void installApk(String path, Activity activity) {
        File apk = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Up to API 23 a plain file Uri works; newer versions reject file URIs in intents, so a
        // content Uri is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(apk);
        } else {
            // The authority must match the FileProvider declared in the manifest; the read grant
            // lets the installer open it.
            uri = FileProvider.getUriForFile(activity, "com.ralberia.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // 删除之前下载的安装包
    public static void delDownLoadApk() {
        File apk = Constant.APK_PATH;
        if (apk.exists()) {
            apk.delete();
        }
    }
}
