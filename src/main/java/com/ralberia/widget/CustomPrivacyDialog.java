/*
 * Shows the privacy notice dialog with an agree button, a cancel text and a tappable policy title.
 * Callers register both listeners through the setters before the user can tap, since each button
 * calls its listener directly and then dismisses the dialog.
 */
package com.ralberia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralberia.R;

public class CustomPrivacyDialog extends Dialog {
    private Button agreeBtn;
    private TextView cancelTv;
    private TextView webTv;
    private onCancelClickListener cancelClickListener;
    private onSubmitClickListener submitClickListener;

    public CustomPrivacyDialog(Context context, int style) {
        // The style argument is not passed on; R.style.Dialog is always used.
        super(context, R.style.Dialog);
    }

    public interface onCancelClickListener {
        void onCancelClick();
    }

    public interface onSubmitClickListener {
        void onSubmitClick();
    }

    public void setOnCancelClick(onCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setOnSubmitClick(onSubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
        // initView must run after setContentView because its findViewById calls look up views in
        // the privacy layout.
        initView();
    }


    private void initView() {
        Window dialogWindow = this.getWindow();
        // The window is set to full width and centred before the views are bound.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        agreeBtn = this.findViewById(R.id.privacy_btn);
        cancelTv = this.findViewById(R.id.cancel_btn);
        webTv = this.findViewById(R.id.web_text_tv);

        agreeBtn.setOnClickListener(v -> {
            submitClickListener.onSubmitClick();
            CustomPrivacyDialog.this.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            cancelClickListener.onCancelClick();
            CustomPrivacyDialog.this.dismiss();
        });

        SpannableString spannableString = new SpannableString("在您使用校服企业APP前，请您认真阅读并了解《校服企业隐私政策》");
        // Indices 22 to 32 cover 《校服企业隐私政策》 through the end of the 32-character string, so editing
        // the text means recomputing them.
        spannableString.setSpan(new MyClickText(getContext()), 22, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        webTv.setText(spannableString);
        // LinkMovementMethod routes touches to the ClickableSpan, and the transparent highlight
        // hides the tap background.
        webTv.setMovementMethod(LinkMovementMethod.getInstance());
        webTv.setHighlightColor(Color.TRANSPARENT);
    }

}
