/*
 * Shows a dialog telling the user the installed version is already the newest, naming it as the
 * app version name joined to the stored bundle code, with a single button that closes it.
 */
package com.ralberia.mvp.set;

import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;

public class CheckVersionDialog extends BaseFragmentDialog {

    private TextView tv_content;
    private TextView tv_confirm;

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_check_version_update);
    }

    @Override
    public void subInitData() {
    }

    @Override
    public void subInitView() {
        tv_content = mView.findViewById(R.id.dialog_cv_content_tv);
        tv_confirm = mView.findViewById(R.id.dialog_cv_confirm_tv);

        // The text is V, then the version name, an underscore and the bundle code, so name 1.2.0
        // with bundle 5 gives 当前版本V1.2.0_5已是最新版本.
        tv_content.setText("当前版本V" + VersionCodeUtil.getVersionName() + "_" + BundleInfoSp.getBundleValue("bundleCode") +
                "已是最新版本");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
            }
        });
    }
}
