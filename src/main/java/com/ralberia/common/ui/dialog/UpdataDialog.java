/*
 * Builds a version-update dialog from the dialog_update layout and fills in the update text. The
 * update flag decides whether the close button shows and which background image is used. Both
 * buttons dismiss the dialog before calling the listener, so setUpdateListener must be called
 * before the user can click. The dialog is created once and reused, and the show and hide methods
 * act only after it exists.
 */
package com.ralberia.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberia.R;

/**
 * 版本更新Dialog
 */

public class UpdataDialog {
    private Dialog dialog;
    private IUpdateListener updateListener;
    public View view;

    public UpdataDialog(Activity activity, String updateContent, String update) {
        createUpdataDialog(activity, updateContent, update);
    }

    /**
     * 初始化布局
     */
    public void createUpdataDialog(Activity activity, String updateContent, String update) {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        // On a repeat call the existing dialog is kept and only its content is replaced, so
        // initView rebinds the listeners and the flag setup on the new view.
        if (dialog == null) {
            CommonDialog commonDialog = new CommonDialog();
            dialog = commonDialog.Show(activity, view);
        } else {
            dialog.setContentView(view);
        }
        initView(updateContent, update);
    }

    /**
     * 初始化控件
     */
    public void initView(String content, String update) {
        ImageView updateImageCancel = view.findViewById(R.id.update_img_close);
        TextView updateTvConfirm = view.findViewById(R.id.update_btn_confirm);
        TextView updateTvContent = view.findViewById(R.id.update_tv_content);
        ImageView updataImageView = view.findViewById(R.id.update_bg_iv);
        //取消按钮
        updateImageCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                updateListener.closeDialog();
            }
        });
        //立即更新按钮
        updateTvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                updateListener.updateApk();
            }
        });

        // "0" hides the close button and "1" shows it. Any other value skips both branches, which
        // keeps the layout's default close button and background and leaves outside taps able to
        // cancel the dialog.
        if ("0".equals(update)) {
            //强制更新

            dialog.setCanceledOnTouchOutside(false);
            updateImageCancel.setVisibility(View.GONE);
            updataImageView.setBackgroundResource(R.drawable.forced_update);
        } else if ("1".equals(update)) {
            //普通更新

            dialog.setCanceledOnTouchOutside(false);
            updateImageCancel.setVisibility(View.VISIBLE);
            updataImageView.setBackgroundResource(R.drawable.common_update);
        }
        updateTvContent.setText(content);
    }

    /**
     * 设置更新监听
     */
    public void setUpdateListener(IUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void hideDilaog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public void showDilaog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
