/*
 * Shows a delete confirmation and reports the user's choice to an IDelListener. newInstance puts
 * the count and notice text in the arguments; subCreateView inflates the shared dialog layout,
 * subInitView finds its views and wires the two buttons, and subInitData fills the texts from the
 * arguments. subInitData uses the views found in subInitView, so subInitView must run first.
 */
package com.ralberia.mvp.tab.news.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.ui.dialog.fragmentdialog.BaseFragmentDialog;
import com.ralberia.utils.UIUtil;

public class DelFragmentDialog extends BaseFragmentDialog {

    private TextView cancelTv, confirmTv, contentTv;
    private TextView mTitle;
    private String msgNum;
    private String msgNotice;
    /**
     * This instance's own, so no closed screen stays reachable through it. It is not kept in the
     * arguments Bundle, so the confirm button of a recreated dialog does nothing.
     */
    private IDelListener delListener;

    /**
     * A msgNum of "-1" selects single-message wording; any other value is placed into the count
     * sentence.
     */
    public static DelFragmentDialog newInstance(String msgNum, String msgNotice, IDelListener delListener) {
        DelFragmentDialog delFragmentDialog = new DelFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msgNum", msgNum);
        bundle.putString("msgNotice", msgNotice);
        delFragmentDialog.setArguments(bundle);
        delFragmentDialog.delListener = delListener;
        return delFragmentDialog;
    }

    @Override
    public View subCreateView() {
        return UIUtil.inflate(R.layout.common_normal_dialog);
    }

    @Override
    public void subInitView() {
        mTitle = mView.findViewById(R.id.dialog_common_title);
        cancelTv = mView.findViewById(R.id.dialog_common_cancel_tv);
        confirmTv = mView.findViewById(R.id.dialog_common_confirm_tv);
        contentTv = mView.findViewById(R.id.dialog_common_content_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs. A dialog the system recreated has
                // no listener; it still closes.
                closeFragmentDialog();
                if (delListener != null) {
                    delListener.cancelDelItem();

                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delListener != null) {
                    closeFragmentDialog();
                    delListener.confirmDelItem();

                }
            }
        });

    }

    @Override
    public void subInitData() {
        // Only newInstance sets the arguments, so the dialog needs to be created through it.
        msgNum = getArguments().getString("msgNum");
        msgNotice = getArguments().getString("msgNotice");
        // These are the defaults for the count wording; the single-message branch then overrides
        // the confirm text.
        mTitle.setText("删除");
        confirmTv.setText("删除");
        cancelTv.setText("取消");
        // The constant is compared first, so a null msgNum takes the else branch.
        if ("-1".equals(msgNum)) {
            contentTv.setText("是否删除该条商品消息");
            contentTv.setGravity(Gravity.CENTER);
            confirmTv.setText("确定");
        } else {
            // With msgNum "3" and some notice text, the sentence names 3 conversations and repeats
            // that notice text in the parentheses.
            contentTv.setText("系统将会删除" + msgNum + "个会话（" + msgNotice + "消息中所有公告的会话将被永远删除）。");
        }
    }
}
