/*
 * Posts the entered SMS code with the phone number and user id for page two, logs the raw reply,
 * and parses it into a CheckPhoneNumBean. The bean goes to the constructor's callback under type
 * "0", and failures go to the same callback's OnError with the same type.
 */
package com.ralberia.mvp.forgetpassword.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.forgetPassword.CheckPhoneNumBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.forgetpassword.contract.ForgetPwContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class ForgetPwModel2 extends BaseModel implements ForgetPwContract.IForgetPwModel2 {
    public ForgetPwModel2(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestVerificateCodeEffective(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String s) {
                LogUtil.logMsg("忘记密码2页，验证码是否正确：" + s);
                CheckPhoneNumBean checkPhoneNumBean=gson.fromJson(s, CheckPhoneNumBean.class);
                // Whether the code was accepted is not decided here; the presenter reads msgCode
                // from this bean.
                iSecondaryCallBackData.OnSuccess("0",checkPhoneNumBean);
            }

            @Override
            public void OnError(String error) {
                iSecondaryCallBackData.OnError("0",error);
            }
        });
    }
}
