/*
 * Asks the server to send a verification code to the mobile number already saved in UserSp for
 * page 1, and turns the reply into navigation. bindMobile1SendMobile shows progress, builds the
 * parameters and starts a PhoneVerification request with this presenter as listener. The reply
 * arrives in phoneNumSuccess or phoneNumError, and each of them hides progress. No model is
 * created, because PhoneVerification makes the only call.
 */
package com.ralberia.mvp.bindmobilephone.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.mvp.VerificationCode.IPhoneNumListenter;
import com.ralberia.mvp.VerificationCode.PhoneVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.bindmobilephone.BindMobileFragment1;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class BindMobilePresenter1 extends BasePresenter<BindMobileFragment1> implements BindMobileContract.IBindMobilePresenter1,
        IPhoneNumListenter
{
    public BindMobilePresenter1(BindMobileFragment1 mvpView)
    {
        super(mvpView);
    }

    @Override
    protected void createModel()
    {

    }

    /**
     * (msgCode)"0":跳转到下一页(true)；"1":toast提示；
     * "2":跳转到下一页(false)
     */
    @Override
    public void phoneNumSuccess(Object object)
    {
        mvpView.getCommonPage().hideProgerss();
        PhoneNumBean phoneNumBean = (PhoneNumBean) object;
        // The flag is reset after every reply, so the next code request from page 1 or page 3
        // reads "false" from StartPageSp.isPassStartPage unless the flag is set again in between.
        StartPageSp.saveIsPassStartPage("false"); // 清空标志
        mvpView.getCommonPage().hideProgerss();
        String msgCode = phoneNumBean.getMsgCode();
        mvpView.getCommonPage().hideProgerss();
        // Example: msgCode "0" moves on with true, "2" moves on with false, and "1" stays on the
        // page and toasts the server's title. Any other code only hides progress.
        if ("0".equals(msgCode))
        {
            mvpView.nextFragment(true);
        }
        else if ("1".equals(msgCode))
        {
            ToastUtil.toastDes(phoneNumBean.getObj().getTitle());
        }
        else if ("2".equals(msgCode))
        {
            mvpView.nextFragment(false);
        }
    }

    @Override
    public void phoneNumError(String error)
    {
        mvpView.getCommonPage().hideProgerss();
    }

    @Override
    public void bindMobile1SendMobile()
    {
        LogUtil.logMsg("绑定手机号1页发送验证码");
        mvpView.getCommonPage().showProgerss();
        PhoneVerification phoneVerification = new PhoneVerification();
        HashMap<String, String> requestParams = getHashMap();
        requestParams.put("mobile", UserSp.getMobilePhone());
        requestParams.put("type", "2");
        // The flag is read here, before phoneNumSuccess clears it on the reply.
        requestParams.put("flag", StartPageSp.isPassStartPage());
        requestParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        requestParams.put("userId", UserSp.getUserId());
        phoneVerification.sendPhoneNum(ApiUrl.SEND_PHONE_CODE, requestParams);
        phoneVerification.setOnPhoneNumListenter(this);
    }
}
