/*
 * Handles page two by checking the SMS code the user typed against the server and letting the user
 * ask for a new code. inquireVerificateCodeEffective goes through ForgetPwModel2 and ends in
 * presenterCheckCodeView. sendPhoneNum goes through a fresh PhoneVerification whose result comes
 * back to phoneNumSuccess or phoneNumError on this presenter. The phone number and user id are not
 * stored here; each call receives them from the page.
 */
package com.ralberia.mvp.forgetpassword.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.forgetPassword.CheckPhoneNumBean;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.forgetpassword.ForgetPasswordFragment2;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.mvp.forgetpassword.model.ForgetPwModel2;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class ForgetPwPresenter2 extends BasePresenter<ForgetPasswordFragment2> implements ForgetPwContract.IForgetPwPresenter2, IPhoneNumListenter {

    private ForgetPwModel2 forgetPwModel2;

    public ForgetPwPresenter2(ForgetPasswordFragment2 forgetPasswordFragment2) {
        super(forgetPasswordFragment2);
    }

    @Override
    protected void createModel() {
        // The model reports every reply as type "0", and the switch passes only that type on to
        // presenterCheckCodeView.
        forgetPwModel2 = new ForgetPwModel2(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String type, Object o) {
                switch (type) {
                    case "0":
                        presenterCheckCodeView((CheckPhoneNumBean) o);
                        break;
                }
            }

            @Override
            public void OnError(String type, String s) {
                // A failed check request hides the progress indicator and shows no message.
                mvpView.getCommonPage().hideProgerss();
                switch (type) {
                    case "0":

                        break;
                }
            }
        });
    }

    @Override
    public void inquireVerificateCodeEffective(String verificateCode, String phone, String userId) {
        HashMap<String, String> stringStringHashMap = getHashMap();
        // The typed code goes under the key randomNum, and type "1" matches what the page-one send
        // and the page-three request use.
        stringStringHashMap.put("randomNum", verificateCode);
        stringStringHashMap.put("mobile", phone);
        stringStringHashMap.put("type", "1");
        stringStringHashMap.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        stringStringHashMap.put("userId", userId);
        forgetPwModel2.requestVerificateCodeEffective(ApiUrl.CHECK_PHONE_NUMBER, stringStringHashMap);
    }

    //处理验证手机验证码的返回
    private void presenterCheckCodeView(CheckPhoneNumBean checkPhoneNumBean) {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = checkPhoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Only "0" advances through nextFragment; "1" shows the server's title and keeps the user
        // here, and any other code does nothing beyond hiding the progress indicator.
        if ("0".equals(msgCode)) {//验证码正确
            //进入下一页
            mvpView.nextFragment();
        } else if ("1".equals(msgCode)) {//验证码错误
            ToastUtil.toastDes(checkPhoneNumBean.getObj().getTitle());
            return;
        }
    }

    public void sendPhoneNum(String phone, String userId) {
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> stringStringHashMap = getHashMap();
        stringStringHashMap.put("mobile", phone);
        stringStringHashMap.put("type", "1");
        // Page one sends the stored start-page flag, but a resend from here always passes the flag
        // as "true".
        stringStringHashMap.put("flag", "true");
        stringStringHashMap.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        stringStringHashMap.put("userId", userId);
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, stringStringHashMap);
        phoneVerification.setOnPhoneNumListenter(this);
    }

    @Override
    public void phoneNumSuccess(Object object) {
        // Progress is hidden before the code is checked, so it ends on every send reply.
        mvpView.getCommonPage().hideProgerss();
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        String msgCode = phoneNumBean.getMsgCode();
        // On "0" the page starts its countdown through startTime; "1" shows the server's title,
        // and no other code is handled.
        if ("0".equals(msgCode)) {//发送验证码成功
            //开始倒计时
            mvpView.startTime();
        } else if ("1".equals(msgCode)) {//发送验证码失败
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
            return;
        }
    }

    @Override
    public void phoneNumError(String error) {
        mvpView.getCommonPage().hideProgerss();
    }
}
