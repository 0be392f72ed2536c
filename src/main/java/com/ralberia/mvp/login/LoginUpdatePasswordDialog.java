/*
 * Dialog with two exits: the confirm button dismisses it and opens SupplierTabActivity from the
 * host activity, while the close icon only dismisses it. Both listeners are attached in
 * subInitView, and subInitData adds no data of its own.
 */
package com.ralberia.mvp.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.UIUtil;

/**
 * 修改密码
 */

public class LoginUpdatePasswordDialog extends BaseFragmentDialog {

    private TextView tv_confirm;
    private ImageView img_close;
    private TextView tv_content;

    private String content;

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_login_update_password);
    }

    @Override
    public void subInitView() {
        tv_confirm=mView.findViewById(R.id.login_update_btn);
        img_close=mView.findViewById(R.id.login_update_close);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the new screen starts; the activity from
                // getmActivity serves as both the context and the launcher, and that host activity
                // is not finished here.
                closeFragmentDialog();
                getmActivity().startActivity(new Intent(getmActivity(), SupplierTabActivity.class));
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog without any navigation, leaving the user on the current
                // screen.
                closeFragmentDialog();
            }
        });
    }



    @Override
    public void subInitData() {

    }
    public void setContent(String content){
        this.content=content;
    }
}
