/*
 * Page 3 requests a code for a number the user typed and passes that number on to the next page.
 * sendMobile saves the number in the mobile field and then starts a PhoneVerification request with
 * this presenter as listener. phoneNumSuccess hands the same value to nextFragment together with a
 * boolean chosen by msgCode. No model is needed, so createModel is empty.
 */
package com.ralberia.mvp.bindmobilephone.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.bindmobilephone.BindMobileFragment3;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class BindMobilePresenter3 extends BasePresenter<BindMobileFragment3> implements BindMobileContract.IBindMobilePresenter3,
        IPhoneNumListenter
{
    /**
     * Holds the number from the most recent sendMobile call. A second call made before the first
     * reply arrives overwrites it, and that reply then forwards the newer number.
     */
    private String mobile;

    public BindMobilePresenter3(BindMobileFragment3 mvpView)
    {
        super(mvpView);
    }

    @Override
    public void sendMobile(String mobileString)
    {
        LogUtil.logMsg("绑定手机3页发送验证码");
        mobile = mobileString;
        mvpView.getCommonPage().showProgerss();
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> requestParams = getHashMap();
        requestParams.put("mobile", mobileString);
        requestParams.put("type", "2");
        // The start-page flag is read before the reply resets it to "false", so a second send from
        // this page carries "false" unless the flag is set again in between.
        requestParams.put("flag", StartPageSp.isPassStartPage());
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        requestParams.put("userId", UserSp.getUserId());
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, requestParams);
        phoneVerification.setOnPhoneNumListenter(this); // 注册监听
    }

    @Override
    public void phoneNumSuccess(Object object)
    {
        mvpView.getCommonPage().hideProgerss();
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        StartPageSp.saveIsPassStartPage("false"); // 清空标志
        mvpView.getCommonPage().hideProgerss();
        String msgCode = phoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Example: "0" gives nextFragment(mobile, true), "2" gives nextFragment(mobile, false),
        // and "1" toasts the server's title without moving.
        if ("0".equals(msgCode))
        {
            mvpView.nextFragment(mobile, true);
        }
        else if ("1".equals(msgCode))
        {
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
        }
        else if ("2".equals(msgCode))
        {
            mvpView.nextFragment(mobile, false);
        }
    }

    @Override
    public void phoneNumError(String error)
    {
        mvpView.getCommonPage().hideProgerss();
    }

    @Override
    protected void createModel()
    {

    }
}
