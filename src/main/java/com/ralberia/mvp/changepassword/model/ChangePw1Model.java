/*
 * Posts the old-password check to the server and relays the outcome to the presenter's callback.
 * The JSON reply is parsed into a CommonBean. Success and failure are both tagged with method code
 * "0", the code the presenter switches on.
 */
package com.ralberia.mvp.changepassword.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.changepassword.contract.ChangePwContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class ChangePw1Model extends BaseModel implements ChangePwContract.IChangePw1Model {

    public ChangePw1Model(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestOldPw(String url, HashMap<String, String> inputParams) {
        HttpMethod.OkHttpPost(url, inputParams, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String json) {
                LogUtil.logMsg("修改密码1页：" + json);
                // Parsing uses the gson instance inherited from BaseModel, and the bean is passed
                // on without looking at its message code.
                CommonBean commonBean = gson.fromJson(json, CommonBean.class);
                iSecondaryCallBackData.OnSuccess("0", commonBean);
            }

            @Override
            public void OnError(String message) {
                iSecondaryCallBackData.OnError("0", message);
            }
        });
    }
}
