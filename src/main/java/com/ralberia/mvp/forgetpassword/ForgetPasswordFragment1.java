/*
 * Collects the username for the first step of password recovery. Pressing next checks that the
 * trimmed field is not empty, asks ForgetPwPresenter1 to look the name up and shows the loading
 * view. nextFragment takes the resulting user id, token and mobile and opens
 * ForgetPasswordFragment2, handing this fragment to the helper as the one to hide. Analytics page
 * start and end follow onResume, onPause and onHiddenChanged, with the pause skipped once the new
 * password has been set.
 */
package com.ralberia.mvp.forgetpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.forgetpassword.presenter.ForgetPwPresenter1;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.edittext.NegativePwEditTextUtil;
import com.ralberia.widget.CommunityEditText;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordFragment1 extends BaseFragment implements View.OnClickListener{
    private View mView;
    private CommunityEditText usernameEt;
    private Button nextBt;
    private CommonPage commonPage;
    private ForgetPwPresenter1 forgetPwPresenter1;
    public CommonPage getCommonPage() {
        return commonPage;
    }
    @Override
    protected void bindPresent() {
        forgetPwPresenter1 = new ForgetPwPresenter1(this);
    }

    @Override
    protected void unBindPresent() {

    }

       @Override
    protected void clearData() {

    }
    @Override
    protected View onSubView() {
        // CommonPage wraps the step's layout with a title bar and the loading and no-network
        // states; only the success view is shown up front.
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                // mView is assigned only here, so initSubView relies on this view having been
                // created first.
                mView = UIUtil.inflate(R.layout.fragment_forgetpw1);
                return mView;
            }

            @Override
            protected void showTypeOfTitle() {
            }

            @Override
            protected void setTitle() {
                getTitleTv().setText("忘记密码");
            }

            @Override
            protected void leftToBack() {
                // Back from the first step finishes the whole activity instead of popping a
                // fragment, and the keyboard is closed first.
                CloseKeyBoardUtil.closeKeybord(usernameEt);
               if(getActivity()!=null){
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
        usernameEt = mView.findViewById(R.id.username_et);
        nextBt = mView.findViewById(R.id.next_bt);
        nextBt.setOnClickListener(this);
    }

    @Override
    protected void initSubData() {
        isStatisticsDefault = false;

    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "忘记密码1页";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_bt:
                checkUserName();
                break;
        }
    }

    private void checkUserName(){
        NegativePwEditTextUtil.setEditTextRule(usernameEt);
        // Example: an input of three spaces trims to an empty string, so only the hint toast is
        // shown and no request is sent.
        if(TextUtils.isEmpty(getUserName())){
            ToastUtil.toastDes(R.string.hint_input_username);
            return;
        }else{
            forgetPwPresenter1.inquireUserName(getUserName());
            getCommonPage().showLoadigView();
        }

    }

    public String getUserName(){
        return usernameEt.getText().toString().trim();
    }

    /**
     * Passes the lookup results to step two as arguments. isStartCountDown tells
     * ForgetPasswordFragment2 whether to start a fresh 60-second countdown or to continue from
     * TimeToolUtil.getShowTime().
     */
    public void nextFragment(String userId,String token, String mobile,boolean isStartCountDown){
        CloseKeyBoardUtil.closeKeybord(usernameEt);
        ForgetPasswordFragment2 forgetPasswordFragment2 = new ForgetPasswordFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("token",token);
        bundle.putString("mobile", mobile);
        bundle.putBoolean("isStartCountDown",isStartCountDown);
        forgetPasswordFragment2.setArguments(bundle);
        // The cast requires the host activity to be ForgetPasswordActivity, whose frame layout
        // receives the new fragment.
        MyFragmentManager.addFragmentForBackHideCurrent(getActivity(),((ForgetPasswordActivity)getActivity()).getBaseFrameLayoutId(), forgetPasswordFragment2,this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        //友盟页面统计
        MobclickAgent.onPageStart(currentNmae);
    }
    @Override
    public void onPause() {
        super.onPause();
        //该标示用于统计时长；
        //在子页面结束时不统计，在整个forget activity结束时再进行统计
        if(!((ForgetPasswordActivity)getActivity()).isSetNewPwSuccess()){
            MobclickAgent.onPause(getActivity());
            //友盟页面统计
            MobclickAgent.onPageEnd(currentNmae);
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On Android, hide and show do not call onPause or onResume. They are forwarded here to
        // keep the analytics page start and end paired while step two covers this fragment.
        if(hidden){
            onPause();
        }else
            onResume();
    }


}
