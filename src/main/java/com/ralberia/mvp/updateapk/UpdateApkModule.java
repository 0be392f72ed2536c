package com.ralberia.mvp.updateapk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.ui.dialog.IUpdateListener;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.mvp.splash.IDownloadListen;
import com.ralberia.mvp.splash.model.SplashModel;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.download.ApkUtil;

/**
 * 版本更新: shows the update dialog for the apk at url over the current activity. Type "1" is a
 * normal update, answered through the INormalUpdateListener set on getUpdateFragmentDialog(). Type
 * "0" is forced (no close button): confirm has the dialog download the apk itself, show the
 * progress on its button and install it.
 */
public class UpdateApkModule {

    private static UpdateFragmentDialog updateFragmentDialog;

    public static void needUpdate(String type, String content, String url) {
        updateFragmentDialog = new UpdateFragmentDialog();
        updateFragmentDialog.type = type;
        updateFragmentDialog.content = content;
        updateFragmentDialog.url = url;
        // Like UpdataDialog, the dialog closes only through its buttons.
        updateFragmentDialog.setCancelable(false);
        updateFragmentDialog.showFragmentDialog();
    }

    /**
     * The dialog opened by the last needUpdate call.
     */
    public static UpdateFragmentDialog getUpdateFragmentDialog() {
        return updateFragmentDialog;
    }

    public static class UpdateFragmentDialog extends BaseFragmentDialog implements IDownloadListen {
        private String type;
        private String content;
        private String url;
        private INormalUpdateListener normalUpdateListener;
        private TextView tvConfirm;

        @Override
        public View subCreateView() {
            return UIUtil.inflate(R.layout.dialog_update);
        }

        @Override
        public void subInitView() {
            ImageView imgClose = mView.findViewById(R.id.update_img_close);
            ImageView imgBg = mView.findViewById(R.id.update_bg_iv);
            TextView tvContent = mView.findViewById(R.id.update_tv_content);
            tvConfirm = mView.findViewById(R.id.update_btn_confirm);
            if ("0".equals(type)) {  //强制更新
                imgClose.setVisibility(View.GONE);
                imgBg.setBackgroundResource(R.drawable.forced_update);
            } else {  //普通更新
                imgClose.setVisibility(View.VISIBLE);
                imgBg.setBackgroundResource(R.drawable.common_update);
            }
            tvContent.setText(content);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragmentDialog();
                    normalUpdateListener.normalCancelUpdateApk();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(type)) {
                        closeFragmentDialog();
                        normalUpdateListener.normalUpdateApk();
                    } else {
                        downloadApk();
                    }
                }
            });
        }

        @Override
        public void subInitData() {

        }

        /**
         * Deletes an earlier download and fetches url into Constant.APK_PATH, as the splash page's
         * model does. The dialog stays open meanwhile, with the button unclickable.
         */
        private void downloadApk() {
            tvConfirm.setClickable(false);
            tvConfirm.setText("正在下载 0%");
            ApkUtil.delDownLoadApk();
            new SplashModel(null).downloadUpdateFile("apk", url, Constant.APK_PATH, this);
        }

        @Override
        public void onDownloadSuccess(String id, String path) {
            Activity activity = getActivity();
            if (activity != null) {
                ApkUtil.installApk(path, activity);
            }
        }

        @Override
        public void onDownloading(final int progress, String id) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvConfirm.setText("正在下载 " + progress + "%");
                }
            });
        }

        @Override
        public void onDownloadFailed(String id, String reason) {
            LogUtil.logMsg("下载失败:" + reason);
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The button comes back so that the forced update can be tried again.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastDes("下载失败");
                    tvConfirm.setText("重新下载");
                    tvConfirm.setClickable(true);
                }
            });
        }

        /**
         * Taken from the callers, which set it with the normal update's listener; no button of this
         * dialog needs it, as the forced update downloads in the dialog itself.
         */
        public void setUpdateListener(IUpdateListener updateListener) {
        }

        public void setNormalUpdateListener(INormalUpdateListener normalUpdateListener) {
            this.normalUpdateListener = normalUpdateListener;
        }
    }
}
