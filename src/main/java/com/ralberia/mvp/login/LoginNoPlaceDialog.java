/*
 * Notice dialog that inflates its own layout, can replace its message with a caller-supplied
 * string, and dismisses itself when the confirm text is tapped.
 */
package com.ralberia.mvp.login;

import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.UIUtil;

/**
 * 顶号
 */

public class LoginNoPlaceDialog extends BaseFragmentDialog {

    private TextView tv_content;
    private TextView tv_confirm;
    /**
     * Set through setContent, which must run before subInitView for the text to appear; null or
     * empty keeps the layout's default message.
     */
    private String content;

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_login_noplace);
    }

    @Override
    public void subInitView() {
        tv_content=mView.findViewById(R.id.dialog_lnp_content_tv);
        tv_confirm=mView.findViewById(R.id.dialog_lnp_bottom);
        if(!StringUtil.isEmpty(content)){
            tv_content.setText(content);
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragmentDialog();
            }
        });
    }




    @Override
    public void subInitData() {

    }
    /**
     * Only stores the string; a dialog that is already showing is not updated.
     */
    public void setContent(String content){
        this.content=content;
    }

}
