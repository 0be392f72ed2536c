package com.ralberia.mvp.tab.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.PhoneCallUtil;
import com.ralberia.utils.UIUtil;

/**
 * Dialog showing a text and a phone number, with cancel and call buttons.
 */
public class DialogServicePhone extends BaseFragmentDialog {

    private TextView tv_content,tv_cancel,tv_call;

    private String content,phone;
    private Context context;

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.dialog_my_service_phone);
    }

    @Override
    public void subInitView() {
        tv_content = mView.findViewById(R.id.dialog_msp_content_tv);
        tv_cancel = mView.findViewById(R.id.dialog_msp_cancel_tv);
        tv_call = mView.findViewById(R.id.dialog_msp_confirm_tv);

        // Read from the arguments that setPhone keeps, so a dialog the system recreates (rotation,
        // process restore) shows them again.
        content = getArguments().getString("content");
        phone = getArguments().getString("phone");
        tv_content.setText(content + "\n" + phone);

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragmentDialog();
            }
        });
        //呼叫
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer is opened with the Context passed to setPhone, or the dialog's own
                // activity once the system recreated the dialog without it.
                closeFragmentDialog();
                PhoneCallUtil.callDialerInterface(context != null ? context : getActivity(), phone);
            }
        });
    }

    @Override
    public void subInitData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Back cancels the dialog but touching outside does not. This is reapplied on every
        // resume.
        setCancelable(true);//返回按钮点击仍然可以取消
        getDialog().setCanceledOnTouchOutside(false); //这里true代表点击外部关闭
    }

    public void setPhone(Context context,String content,String phone) {

        this.context = context;
        this.content = content;
        this.phone = phone;
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        arguments.putString("phone", phone);
        setArguments(arguments);
    }
}
