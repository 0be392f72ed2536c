/*
 * First step of changing the password. The user enters the current password, and the next button
 * switches on and off as the input monitor reports content in the field. Tapping next sends the
 * password to ChangePw1Presenter and shows the loading view; nextFragment then adds
 * ChangePwFragment2 into the host activity's base frame layout, passing this fragment along.
 * Because the fragment stays alive while hidden, onHiddenChanged drives the MobclickAgent page
 * callbacks by calling onPause and onResume itself. The host must be a ChangePasswordActivity,
 * since onPause and nextFragment cast getActivity to it.
 */
package com.ralberia.mvp.changepassword;

import android.view.View;
import android.widget.Button;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.changepassword.presenter.ChangePw1Presenter;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.edittext.IsInputContentEditTextUtil;
import com.ralberia.widget.CommunityEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码1
 */
public class ChangePwFragment1 extends BaseFragment implements View.OnClickListener {
    private ChangePw1Presenter mChangePw1Presenter;
    private CommonPage commonPage;
    private CommunityEditText oldPasswordEt;
    private View mView;
    private Button nextBt;

    public CommonPage getCommonPage() {
        return commonPage;
    }

    @Override
    protected void clearData() {

    }
    @Override
    protected void bindPresent() {
        mChangePw1Presenter = new ChangePw1Presenter(this);
    }
    @Override
    protected void unBindPresent() {

    }
    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()){
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }
            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_changepw1);
                return mView;
            }
            @Override
            protected void setTitle() {
                getTitleTv().setText("修改密码");
            }
            @Override
            protected void showTypeOfTitle() {

            }
            @Override
            protected void leftToBack() {
                CloseKeyBoardUtil.closeKeybord(oldPasswordEt);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            @Override
            protected void noNetLoadAgain() {

            }
        };
        commonPage.showSuccessedView();
        return commonPage;
    }

    @Override
    protected void initSubView() {
        oldPasswordEt = mView.findViewById(R.id.change_pw1_et);
        nextBt = mView.findViewById(R.id.next_bt);
        nextBt.setOnClickListener(this);
        // Disabling must come after setOnClickListener, which makes a view clickable; reversing
        // them would leave the button active with an empty field.
        nextBt.setClickable(false);
        nextBt.setBackgroundResource(R.drawable.shape_changname_btn);
        new IsInputContentEditTextUtil() {
            @Override
            public void canClickButton() {
                nextBt.setClickable(true);
                nextBt.setBackgroundResource(R.drawable.login_btn_select);
            }
            @Override
            public void canNotClickButton() {
                nextBt.setClickable(false);
                nextBt.setBackgroundResource(R.drawable.shape_changname_btn);
            }
        }.monitorEditTextIsInputContent(oldPasswordEt);
    }
    @Override
    protected void initSubData() {
        // Clears the inherited isStatisticsDefault flag; this fragment reports its own page start
        // and end to MobclickAgent in onResume and onPause.
        isStatisticsDefault = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(currentNmae);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Once ChangePwFragment2 has set the success flag and the activity finishes, this pause is
        // skipped. The page end was already reported when this fragment was hidden, because
        // onHiddenChanged called onPause while the flag was still false.
        if(!((ChangePasswordActivity)getActivity()).isChangePwSuccess()){
            MobclickAgent.onPause(getActivity());
            MobclickAgent.onPageEnd(currentNmae);
        }

    }
    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "修改密码1页";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_bt:
                checkOldPassword();
                break;
        }
    }

    private void checkOldPassword() {
        mChangePw1Presenter.inquireOldPw(getOldPassword());
        // The loading view covers the form while the old password is being checked.
        getCommonPage().showLoadigView();
    }

    private String getOldPassword() {
        return oldPasswordEt.getText().toString();
    }

    /**
     * Closes the keyboard before switching, so it does not stay open over the new-password step.
     */
    public void nextFragment() {
        CloseKeyBoardUtil.closeKeybord(oldPasswordEt);
        ChangePwFragment2 changePwFragment2 = new ChangePwFragment2();
        MyFragmentManager.addFragmentForBackHideCurrent(getActivity(), ((ChangePasswordActivity) getActivity()).getBaseFrameLayoutId(), changePwFragment2, this);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding or showing a fragment does not run its pause or resume lifecycle, so they are
            // called here to end and restart the analytics page as the fragment leaves or returns
            // to view.
            onPause();
        } else {
            onResume();
        }
    }
}
