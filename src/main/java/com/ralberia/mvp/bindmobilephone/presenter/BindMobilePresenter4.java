/*
 * Page 4 sends a code to a new number and then submits that code to change the bound number.
 * sendMobile goes through PhoneVerification with this presenter as listener, and a "0" reply
 * starts the view's countdown. changeBindMobileNum posts through BindMobileModel4, whose callback
 * from createModel routes command "0" to presenterBindMobile. presenterBindMobile toasts the
 * server title and finishes binding on the view only on "0". bindMobileModel4 is set only in
 * createModel, so that method must run before changeBindMobileNum.
 */
package com.ralberia.mvp.bindmobilephone.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.bindmobile.BindMobile4Bean;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.bindmobilephone.BindMobileFragment4;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.mvp.bindmobilephone.model.BindMobileModel4;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class BindMobilePresenter4 extends BasePresenter<BindMobileFragment4> implements BindMobileContract.IBindMobilePresenter4,
        IPhoneNumListenter
{
    private BindMobileModel4 bindMobileModel4;

    public BindMobilePresenter4(BindMobileFragment4 mvpView)
    {
        super(mvpView);
    }

    @Override
    protected void createModel()
    {
        // Model errors hide progress whatever the command is. BindMobileModel4 only ever reports
        // command "0", so that is the only case with work to do.
        bindMobileModel4 = new BindMobileModel4(new ISecondaryCallBackData()
        {
            @Override
            public void OnSuccess(String cmd, Object object)
            {
                switch (cmd)
                {
                    case "0":
                        presenterBindMobile((BindMobile4Bean) object);
                        break;
                }
            }

            @Override
            public void OnError(String cmd, String message)
            {
                mvpView.getCommonPage().hideProgerss();
                switch (cmd)
                {
                    case "0":
                        break;
                }
            }
        });
    }

    @Override
    public void sendMobile(String mobile)
    {
        mvpView.getCommonPage().showProgerss();
        LogUtil.logMsg("绑定手机号4页发送验证码");
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> requestParams = getHashMap();
        requestParams.put("mobile", mobile);
        requestParams.put("type", "2");
        // As on page 2, the flag is fixed to "true", so the start-page flag saved in StartPageSp
        // plays no part here.
        requestParams.put("flag", "true");
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        requestParams.put("userId", UserSp.getUserId());
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, requestParams);
        phoneVerification.setOnPhoneNumListenter(this); // 注册监听
    }

    @Override
    public void changeBindMobileNum(String authCode, String mobilePhone)
    {
        mvpView.getCommonPage().showProgerss();

        HashMap<String, String> requestParams = getHashMap();
        // Unlike the send-code requests, this request identifies the user by token instead of
        // userId and sends the number under the key mobilePhone instead of mobile.
        requestParams.put("token", UserSp.getToken());
        requestParams.put("mobilePhone", mobilePhone);
        requestParams.put("type", "2");
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        // randomNum carries the code the user typed, under the same key that page 2 uses for its
        // check.
        requestParams.put("randomNum", authCode);
        bindMobileModel4.requestChangeBindMobileNum(ApiUrl.CHANGE_BIND_MOBILE_NUM, requestParams);
    }

    @Override
    public void phoneNumSuccess(Object object)
    {
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        StartPageSp.saveIsPassStartPage("false"); // 清空标志
        mvpView.getCommonPage().hideProgerss();
        String msgCode = phoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Only "0" and "1" are handled here. Any other code leaves the view as it is apart from
        // the hidden progress.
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
        mvpView.getCommonPage().hideProgerss();
    }

    /***
     * 检验服务器返回
     * msgCode:0 绑定成功，toast后完成绑定;1 失败，toast提示
     */
    private void presenterBindMobile(BindMobile4Bean bindMobile4Bean)
    {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = bindMobile4Bean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Example: msgCode "0" toasts the title and calls completeBindMobile, "1" toasts the title
        // and stays on the page, and any other code only hides progress.
        if ("0".equals(msgCode))
        {
            //            msgCode:0 绑定成功
            ToastUtil.toastDes(bindMobile4Bean.getObj().getTitle());
            mvpView.completeBindMobile();
        }
        else if ("1".equals(msgCode))
        {
            //            msgCode:1 失败，不跳转
            ToastUtil.toastDes(bindMobile4Bean.getObj().getTitle());
        }
    }
}
