/*
 * Posts the user-name lookup for page one and turns the JSON reply into a UserInfoBean. It hands
 * that bean, or the error text, to the callback passed at construction, always under the type key
 * "0" that the presenter's switch matches.
 */
package com.ralberia.mvp.forgetpassword.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.forgetPassword.UserInfoBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class ForgetPwModel1 extends BaseModel implements ForgetPwContract.IForgetPwModel1{
    public ForgetPwModel1(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestUserName(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String s) {
                //返回内容含token，不写入日志
                LogUtil.logMsg("忘记密码1页：");
                UserInfoBean userInfoBean=gson.fromJson(s, UserInfoBean.class);
                iSecondaryCallBackData.OnSuccess("0",userInfoBean);
            }

            @Override
            public void OnError(String error) {
                // Network failures use the same "0" type, so the presenter tells success from
                // failure by which callback fires, not by the type.
                iSecondaryCallBackData.OnError("0",error);
            }
        });

    }
}
