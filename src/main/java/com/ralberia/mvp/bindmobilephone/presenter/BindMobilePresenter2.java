/*
 * Drives page 2, which resends a code to the stored mobile number and checks a code the user
 * entered. Resends go through PhoneVerification with this presenter as listener, and a "0" reply
 * starts the view's countdown through startTime. Code checks go through BindMobileModel2. Its
 * callback, built in createModel, routes command "0" to presenterCheckCodeView, which moves to the
 * next page only when the server answers "0". bindMobileModel2 is assigned only in createModel, so
 * that method must have run before inquireVerificateCodeEffective is called.
 */
package com.ralberia.mvp.bindmobilephone.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.forgetPassword.CheckPhoneNumBean;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.bindmobilephone.BindMobileFragment2;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.mvp.bindmobilephone.model.BindMobileModel2;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class BindMobilePresenter2 extends BasePresenter<BindMobileFragment2> implements
        BindMobileContract.IBindMobilePresenter2, IPhoneNumListenter
{
    private BindMobileModel2 bindMobileModel2;

    public BindMobilePresenter2(BindMobileFragment2 mvpView)
    {
        super(mvpView);
    }

    @Override
    protected void createModel()
    {
        // The anonymous callback captures mvpView, so replies act on this presenter's view. On
        // error it hides progress whatever the command is.
        bindMobileModel2 = new BindMobileModel2(new ISecondaryCallBackData()
        {
            @Override
            public void OnSuccess(String cmd, Object object)
            {
                switch (cmd)
                {
                    case "0":
                        presenterCheckCodeView((CheckPhoneNumBean) object);
                        break;
                }
            }

            @Override
            public void OnError(String cmd, String message)
            {
                mvpView.hideProgrss();
                switch (cmd)
                {
                    case "0":
                        break;
                }
            }
        });
    }

    @Override
    public void bindMobile2SendMobile()
    {
        LogUtil.logMsg("绑定手机号2页发送验证码");
        mvpView.showProgress();
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> requestParams = getHashMap();
        requestParams.put("mobile", UserSp.getMobilePhone());
        requestParams.put("type", "2");
        // Unlike page 1, the flag is fixed to "true" rather than read from StartPageSp, so the
        // stored start-page flag has no effect on a resend.
        requestParams.put("flag", "true");
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        requestParams.put("userId", UserSp.getUserId());
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, requestParams);
        phoneVerification.setOnPhoneNumListenter(this); // 注册监听
    }

    // 验证手机验证码是否正确
    @Override
    public void inquireVerificateCodeEffective(String authCode, String mobilePhone, String userId)
    {
        mvpView.showProgress();
        HashMap<String, String> requestParams = getHashMap();
        // The typed code travels as randomNum. Type "2" is the same value that every send-code
        // request in this flow uses.
        requestParams.put("randomNum", authCode);
        requestParams.put("mobile", mobilePhone);
        requestParams.put("type", "2");
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        requestParams.put("userId", userId);
        bindMobileModel2.requestVerificateCodeEffective(ApiUrl.CHECK_PHONE_NUMBER, requestParams);
    }

    @Override
    public void phoneNumSuccess(Object object)
    {
        mvpView.hideProgrss();
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        StartPageSp.saveIsPassStartPage("false"); // 清空标志
        mvpView.getCommonPage().hideProgerss();
        String msgCode = phoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Only "0" and "1" are handled here. A "2" reply, which page 1 treats as a navigation
        // choice, leaves this page as it is with progress hidden.
        if ("0".equals(msgCode))
        {
            mvpView.startTime();
        }
        else if ("1".equals(msgCode))
        {
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
        }
    }

    @Override
    public void phoneNumError(String error)
    {
        mvpView.hideProgrss();
    }

    /***
     * 验证验证码是否有效检验服务器返回
     * msgCode:0 有效，跳转到下一页;1 无效（不跳转），toast
     */
    private void presenterCheckCodeView(CheckPhoneNumBean checkPhoneNumBean)
    {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = checkPhoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Example: msgCode "0" calls nextFragment, "1" shows the server's title in a toast, and
        // any other code only hides progress.
        if ("0".equals(msgCode))
        {
            mvpView.nextFragment(); //  跳转到下一页
        }
        else if ("1".equals(msgCode))
        {
            // 错误提示
            ToastUtil.toastDes(checkPhoneNumBean.getObj().getTitle());
        }
    }
}
