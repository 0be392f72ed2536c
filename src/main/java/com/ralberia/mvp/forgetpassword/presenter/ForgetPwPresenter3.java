/*
 * Handles page three by sending the new password with data kept from earlier steps, then returning
 * to login when the server accepts it. modifyPassword builds the request, and ForgetPwModel3
 * delivers the parsed reply to presenterView through the callback set up in createModel.
 */
package com.ralberia.mvp.forgetpassword.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.forgetpassword.ForgetPwSp;
import com.ralberia.data.userData.ForgetUserNameSp;
import com.ralberia.enity.net.forgetPassword.ModifyPwBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.forgetpassword.ForgetPasswordFragment3;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.mvp.forgetpassword.model.ForgetPwModel3;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class ForgetPwPresenter3 extends BasePresenter<ForgetPasswordFragment3> implements ForgetPwContract.IForgetPwPresenter3 {
    private ForgetPwModel3 forgetPwModel3;

    public ForgetPwPresenter3(ForgetPasswordFragment3 forgetPasswordFragment3) {
        super(forgetPasswordFragment3);
    }

    @Override
    protected void createModel() {
        forgetPwModel3 = new ForgetPwModel3(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String type, Object o) {
                switch (type) {
                    case "0":
                        presenterView((ModifyPwBean) o);
                        break;
                }
            }

            @Override
            public void OnError(String type, String s) {
                // A network failure only hides the progress indicator; nothing is shown to the
                // user.
                mvpView.getCommonPage().hideProgerss();
                switch (type) {
                    case "0":
                        break;
                }
            }
        });
    }

    //修改密码
    @Override
    public void modifyPassword(String userId, String password, String token,String validateCode) {
        HashMap<String, String> stringStringHashMap = getHashMap();
        // The phone is read from ForgetPwSp rather than passed in. The user name comes from
        // ForgetUserNameSp, which page one's presenter writes when its lookup reply arrives, so
        // that lookup must have completed earlier in the flow.
        stringStringHashMap.put("mobilePhone", ForgetPwSp.getPhone());
        stringStringHashMap.put("type", "1");
        stringStringHashMap.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        stringStringHashMap.put("userName", ForgetUserNameSp.getUsername());
        stringStringHashMap.put("validateCode", validateCode);
        stringStringHashMap.put("userId", userId);
        stringStringHashMap.put("password", password);
        stringStringHashMap.put("token", token);
        forgetPwModel3.requestModifyPassword(ApiUrl.MODIFY_PASSWORD, stringStringHashMap);
    }

    //处理修改密码返回
    private void presenterView(ModifyPwBean modifyPwBean) {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = modifyPwBean.getMsgCode();
        // Both "0" and "1" toast the server's title, but only "0" then navigates to login; other
        // codes leave the user on this page with progress hidden.
        if ("0".equals(msgCode)) {//修改密码成功，返回登录页
            ToastUtil.toastDes(modifyPwBean.getObj().getTitle());
            //调到登录页面
            mvpView.toLoginView();
        } else if ("1".equals(msgCode)) {//修改密码失败，弹框提示
            ToastUtil.toastDes(modifyPwBean.getObj().getTitle());
        }
    }
}
