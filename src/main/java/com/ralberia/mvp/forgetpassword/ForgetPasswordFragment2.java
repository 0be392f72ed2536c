/*
 * Verifies the SMS code in the second step. initSubData reads the user id, token and mobile handed
 * over by step one and shows the number masked. It then either starts a fresh 60-second resend
 * countdown or continues one through TimeToolUtil. Pressing next sends the entered code to
 * ForgetPwPresenter2 for checking; nextFragment, when called, stops the countdown and opens
 * ForgetPasswordFragment3 with the code. When step three is destroyed it calls
 * previousFragmentRecycle, which restarts the countdown display from TimeToolUtil's value.
 */
package com.ralberia.mvp.forgetpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralberia.R;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.ui.CommonPage;
import com.ralberia.data.forgetpassword.ForgetPwSp;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.forgetpassword.presenter.ForgetPwPresenter2;
import com.ralberia.utils.CloseKeyBoardUtil;
import com.ralberia.utils.ColorTextUtil;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.countdown.CountDownTimeUtil;
import com.ralberia.utils.countdown.TimeToolUtil;
import com.ralberia.utils.edittext.NegativePwEditTextUtil;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordFragment2 extends BaseFragment implements View.OnClickListener ,IFragmentRecycleListener{

    private View mView;
    private Button nextBt;
    private EditText verificationCodeEt;
    private TextView sendVerificationCodeTv;
    private TextView phoneNumDesTv;
    private String mobile;
    private String userId;
    private String token;
    private CommonPage commonPage;
    private ForgetPwPresenter2 forgetPwPresenter2;
    /**
     * Created in initSubData only when it is still null.
     */
    private CountDownTimeUtil countDownTimeUtil;
    private IFragmentRecycleListener iFragmentRecycleListener;
    private boolean isStartCountDown;
    public CommonPage getCommonPage() {
        return commonPage;
    }
    @Override
    protected void bindPresent() {
        forgetPwPresenter2 = new ForgetPwPresenter2(this);
    }

    @Override
    protected void unBindPresent() {

    }

    @Override
    protected void clearData() {

    }


    @Override
    protected View onSubView() {
        commonPage = new CommonPage(getActivity()) {
            @Override
            protected View onCreateEmptyView() {
                return UIUtil.inflate(R.layout.common_empty_view);
            }

            @Override
            protected View onCreateSuccessedView() {
                mView = UIUtil.inflate(R.layout.fragment_forgetpw2);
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
                CloseKeyBoardUtil.closeKeybord(verificationCodeEt);

                getFragmentManager().popBackStackImmediate();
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
        nextBt = mView.findViewById(R.id.next_bt);
        verificationCodeEt = mView.findViewById(R.id.verification_code_et);
        sendVerificationCodeTv = mView.findViewById(R.id.send_verfication_code);
        phoneNumDesTv = mView.findViewById(R.id.forgetps2_phone_num);
        nextBt.setOnClickListener(this);
        sendVerificationCodeTv.setOnClickListener(this);
    }

    @Override
    protected void initSubData() {
        isStatisticsDefault = false;
        userId = getArguments().getString("userId");
        token = getArguments().getString("token");
        mobile = getArguments().getString("mobile");
        // ForgetPwSp receives the unmasked number.
        ForgetPwSp.savePhone(mobile);
        isStartCountDown = getArguments().getBoolean("isStartCountDown");
        // Requires a mobile of at least seven characters, or substring throws. For example,
        // 12345678901 gives "123" and "8901", shown as 123****8901.
        String start = mobile.substring(0,3);
        String end = mobile.substring(mobile.length()-4, mobile.length());
        String maskedMobile = start+"****"+end;
        String des = "我们将验证码发送到您的手机："+"<font color='#F65E5D'>"+maskedMobile+"</font>";
        ColorTextUtil.setTextColor(des,phoneNumDesTv);
        // startTime, nextFragment and previousFragmentRecycle all depend on this object existing.
        if(countDownTimeUtil==null){
            countDownTimeUtil = new CountDownTimeUtil();
        }
        if(isStartCountDown){
            startTime();
        }else{
            // When step one did not ask for a fresh countdown, the display continues from the time
            // TimeToolUtil reports instead of restarting at a full minute.
            LogUtil.logMsg("获取时间是："+TimeToolUtil.getShowTime());
            countDownTimeUtil.startTime(sendVerificationCodeTv,TimeToolUtil.getShowTime());
        }
    }

    @Override
    protected void setCurrentFragmentNmae() {
        currentNmae = "忘记密码2页";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_bt:
            checkVificationCode();
            break;
            case R.id.send_verfication_code:
                // Resending the code uses the unmasked mobile and the user id from step one.
                forgetPwPresenter2.sendPhoneNum(mobile,userId);
                getCommonPage().showLoadigView();
            break;
        }
    }

    /**
     * Ends the on-screen countdown before leaving. It also registers this fragment as step three's
     * recycle listener, so the countdown can be redrawn when step three is destroyed.
     */
    public void nextFragment(){
        CloseKeyBoardUtil.closeKeybord(verificationCodeEt);
        countDownTimeUtil.endCountDownTime();
        ForgetPasswordFragment3 forgetPasswordFragment3 = new ForgetPasswordFragment3();
        forgetPasswordFragment3.setIFragmentRecycleListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("token", token);
        // The code passed on is read from the field again now, not taken from the value that was
        // sent for checking.
        bundle.putString("code", getVerificationCode());
        forgetPasswordFragment3.setArguments(bundle);
        MyFragmentManager.addFragmentForBackHideCurrent(getActivity(),((ForgetPasswordActivity)getActivity()).getBaseFrameLayoutId(), forgetPasswordFragment3,this);
    }

    private void checkVificationCode(){
        NegativePwEditTextUtil.setEditTextRule(verificationCodeEt);
        // Unlike the username, the code is not trimmed, so a field holding only spaces passes this
        // check.
        if(TextUtils.isEmpty(getVerificationCode())){
            ToastUtil.toastDes(R.string.hint_input_phone_verification_cod);
            return;
        }else{//获取验证码是否有效
            forgetPwPresenter2.inquireVerificateCodeEffective(getVerificationCode(),mobile,userId);
            getCommonPage().showLoadigView();

        }
    }

    private String getVerificationCode(){
        return verificationCodeEt.getText().toString();
    }

    public void startTime(){
        // TimeToolUtil's running count is stopped before a new 60000 ms count starts. The same
        // duration goes to countDownTimeUtil, so the stored count and the text view start
        // together.
        TimeToolUtil.stopCurrentCountDown();
        //时长设置为一分钟
        long time = 60000;
        TimeToolUtil.startCount(time);
        countDownTimeUtil.startTime(sendVerificationCodeTv,time);
    }

    @Override
    public void previousFragmentRecycle() {
        countDownTimeUtil.startTime(sendVerificationCodeTv,TimeToolUtil.getShowTime());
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
        // Same forwarding as step one: hide and show skip the lifecycle callbacks, so the
        // analytics start and end are paired here.
        if(hidden){
            onPause();
        }else
            onResume();
    }


}
