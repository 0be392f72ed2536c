package com.ralberia.mvp.updateapk.updatebundle;

import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.UIUtil;

/**
 * Asks whether to download the new bundle while on mobile data. Call setBundleWifiOrMobileListener
 * before showing it; it cannot be dismissed without an answer.
 */
public class BundleWifiOrMobileDialog extends BaseFragmentDialog {

    private IBundleWifiOrMobileListener bundleWifiOrMobileListener;

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.common_normal_dialog);
    }

    @Override
    public void subInitView() {
        TextView title = mView.findViewById(R.id.dialog_common_title);
        TextView content = mView.findViewById(R.id.dialog_common_content_tv);
        TextView cancel = mView.findViewById(R.id.dialog_common_cancel_tv);
        TextView confirm = mView.findViewById(R.id.dialog_common_confirm_tv);
        title.setText("提示");
        content.setText("当前为移动网络，下载更新资源将消耗流量，是否继续下载？");
        cancel.setText("取消");
        confirm.setText("下载");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
                bundleWifiOrMobileListener.cancelUpdateBundle();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
                bundleWifiOrMobileListener.updateBundle();
            }
        });
    }

    @Override
    public void subInitData() {
        // Back or an outside touch would leave the splash page waiting for an answer.
        setCancelable(false);
    }

    public void setBundleWifiOrMobileListener(IBundleWifiOrMobileListener bundleWifiOrMobileListener) {
        this.bundleWifiOrMobileListener = bundleWifiOrMobileListener;
    }
}
