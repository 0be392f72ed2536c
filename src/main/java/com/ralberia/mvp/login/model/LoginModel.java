/*
 * Sends the login form as an HTTP POST through HttpMethod and hands the outcome to the callback
 * given at construction. On success the response text is parsed with the inherited gson into a
 * LoginBean; on failure the error string is passed on. Both paths report message code "0", so the
 * receiver tells them apart only by which callback method runs.
 */
package com.ralberia.mvp.login.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.login.LoginBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.login.contract.LoginContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class LoginModel extends BaseModel implements LoginContract.ILoginModel {
    public LoginModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestLogin(String url, HashMap<String, String> map) {
        HttpMethod.OkHttpPost(url, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String result) {
                // 响应中含有密码和 token，不写入日志
                LogUtil.logMsg("登录：" + (result == null ? 0 : result.length()));
                LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                iSecondaryCallBackData.OnSuccess("0", loginBean);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("0", error);
            }
        });
    }
}
