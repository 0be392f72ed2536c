/*
 * Posts the new-password request for page three, logs the raw reply, and parses it into a
 * ModifyPwBean. The bean is forwarded through the constructor's callback as type "0", and network
 * errors reach OnError with the same type, so every outcome check is left to the presenter.
 */
package com.ralberia.mvp.forgetpassword.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.forgetPassword.ModifyPwBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class ForgetPwModel3 extends BaseModel implements ForgetPwContract.IForgetPwModel3{
    public ForgetPwModel3(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestModifyPassword(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String s) {
                LogUtil.logMsg("忘记密码3页，修改密码是否成功：" + s);
               ModifyPwBean modifyPwBean=gson.fromJson(s, ModifyPwBean.class);
                // The bean is passed as Object, so the receiving presenter must cast it back to
                // ModifyPwBean.
                iSecondaryCallBackData.OnSuccess("0",modifyPwBean);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("0",error);
            }
        });
    }
}
