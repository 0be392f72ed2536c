/*
 * Posts a request for an SMS verification code and reports the outcome to one registered listener.
 * sendPhoneNum passes the URL and form fields to HttpMethod.OkHttpPost. A success body is parsed
 * with Gson into a PhoneNumBean. An error's description is passed through unchanged.
 */
package com.ralberia.mvp.VerificationCode;

import com.google.gson.Gson;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.enity.net.forgetPassword.PhoneNumBean;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

/**
 * 1.发送获取手机验证码,获取短信收到短信验证码给用户
 **/
public class PhoneVerification {
    /**
     * Both callbacks read this field directly, so setOnPhoneNumListenter must be called before a
     * response can arrive.
     */
    private IPhoneNumListenter iPhoneNumListenter;

    public void sendPhoneNum(String url, HashMap<String, String> map) {
        HttpMethod.OkHttpPost(url, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String data) {
                LogUtil.logMsg("发送手机验证码：" + data);
                PhoneNumBean phoneNumBean = new Gson().fromJson(data, PhoneNumBean.class);
                iPhoneNumListenter.phoneNumSuccess(phoneNumBean);
            }

            @Override
            public void OnError(String des) {
                iPhoneNumListenter.phoneNumError(des);
            }
        });
    }

    /**
     * 请求手机验证码结果
     **/
    public void setOnPhoneNumListenter(IPhoneNumListenter iPhoneNumListenter) {
        this.iPhoneNumListenter = iPhoneNumListenter;
    }
}
