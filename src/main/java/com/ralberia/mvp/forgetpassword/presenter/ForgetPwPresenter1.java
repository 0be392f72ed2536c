/*
 * Drives page one of password recovery by looking up the entered user name and, when the account
 * has a phone number, asking the server to send an SMS code before moving to the next step.
 * Control runs inquireUserName, the model callback, presenterView, sendPhoneNum, the
 * PhoneVerification listener, and then presenterGetPhoneNum. The userId, token and mobilePhone
 * fields are filled from the lookup reply. They are reused both in the SMS request and in the
 * arguments passed to the next page.
 */
package com.ralberia.mvp.forgetpassword.presenter;

import android.text.TextUtils;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.ForgetUserNameSp;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.enity.net.forgetPassword.UserInfoBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.forgetpassword.ForgetPasswordFragment1;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.mvp.forgetpassword.model.ForgetPwModel1;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class ForgetPwPresenter1 extends BasePresenter<ForgetPasswordFragment1> implements ForgetPwContract.IForgetPwPresenter1, IPhoneNumListenter {
    private ForgetPwModel1 forgetPwModel1;
    /**
     * Set only by a lookup reply with msgCode "0", then read by sendPhoneNum and
     * presenterGetPhoneNum.
     */
    private String userId;
    private String token;
    private String mobilePhone;
    /**
     * Holds the name from the latest inquireUserName call so the success callback can store it
     * once the server replies.
     */
    private String userName;

    public ForgetPwPresenter1(ForgetPasswordFragment1 forgetPasswordFragment1) {
        super(forgetPasswordFragment1);
    }

    @Override
    protected void createModel() {
        forgetPwModel1 = new ForgetPwModel1(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String type, Object o) {
                switch (type) {
                    case "0":
                        //保存用户输入的账号
                        ForgetUserNameSp.saveUsername(userName);
                        // The name is stored before msgCode is checked, so it is saved even when
                        // the lookup reports failure.
                        presenterView((UserInfoBean) o);
                        break;
                }
            }

            @Override
            public void OnError(String type, String s) {
                // A network failure ends the chain, so the progress indicator is hidden here; no
                // message is shown for it.
                mvpView.getCommonPage().hideProgerss();
                switch (type) {
                    case "0":
                        break;
                }
            }
        });
    }

    //查询用户名
    @Override
    public void inquireUserName(String username) {
        HashMap<String, String> stringStringHashMap = getHashMap();
        stringStringHashMap.put("userName", username);
        userName = username;
        forgetPwModel1.requestUserName(ApiUrl.REQUEST_USER, stringStringHashMap);
    }

    //处理用户查询信息的返回
    private void presenterView(UserInfoBean userInfoBean) {
        String msgCode = userInfoBean.getMsgCode();
        if ("0".equals(msgCode)) {//查询用户信息成功
            userId = userInfoBean.getObj().getBody().getUserId();
            token = userInfoBean.getObj().getBody().getToken();
            mobilePhone = userInfoBean.getObj().getBody().getMobilePhone();
            // An account with a null or empty phone number cannot receive a code, so the flow
            // stops here.
            if (TextUtils.isEmpty(mobilePhone)) {
                mvpView.getCommonPage().hideProgerss();
                ToastUtil.toastDes("未注册手机号，请联系厂商");
                return;
            }
            //请求后台发送验证码
            sendPhoneNum();
        } else if ("1".equals(msgCode)) {
            ToastUtil.toastDes(userInfoBean.getObj().getTitle());
            mvpView.getCommonPage().hideProgerss();
        }
    }

    //发送验证码
    private void sendPhoneNum() {
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> stringStringHashMap = getHashMap();
        stringStringHashMap.put("mobile", mobilePhone);
        stringStringHashMap.put("type", "1");
        // The flag is whatever StartPageSp currently stores as a string; presenterGetPhoneNum sets
        // it to "false" after any send result, so later sends from this page pass "false".
        stringStringHashMap.put("flag", StartPageSp.isPassStartPage());
        stringStringHashMap.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        stringStringHashMap.put("userId", userId);
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, stringStringHashMap);

        phoneVerification.setOnPhoneNumListenter(this);
    }

    @Override
    public void phoneNumSuccess(Object object) {
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        presenterGetPhoneNum(phoneNumBean);
    }

    @Override
    public void phoneNumError(String error) {
        mvpView.getCommonPage().hideProgerss();
    }

    //获取到验证码后的处理
    private void presenterGetPhoneNum(PhoneNumBean phoneNumBean) {
        //重置首次进入标记
         StartPageSp.saveIsPassStartPage("false");
        mvpView.getCommonPage().hideProgerss();
        String msgCode = phoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // For example, msgCode "0" calls nextFragment with true and "2" calls it with false, both
        // carrying the looked-up userId, token and phone. Codes "1" and "3" only show the server's
        // title text and keep the user on this page.
        if ("0".equals(msgCode)) {//发送验证码成功
            mvpView.nextFragment(userId, token, mobilePhone, true);
        } else if ("1".equals(msgCode)) {//发送验证码失败
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
            return;
        } else if ("2".equals(msgCode)) {
            //进入下一页
            mvpView.nextFragment(userId, token, mobilePhone, false);
        } else if ("3".equals(msgCode)) {
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
            return;
        }
    }
}
