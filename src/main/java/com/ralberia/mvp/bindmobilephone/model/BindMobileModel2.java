/*
 * Posts a verification-code check to the given URL and hands the parsed reply back through the
 * callback object passed to the constructor. A success parses the JSON body into CheckPhoneNumBean
 * with the inherited gson. Both success and failure report command "0", and the owning presenter's
 * switch routes on that command.
 */
package com.ralberia.mvp.bindmobilephone.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.forgetPassword.CheckPhoneNumBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class BindMobileModel2 extends BaseModel implements BindMobileContract.IBindMobileModel2
{
    public BindMobileModel2(ISecondaryCallBackData iSecondaryCallBackData)
    {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestVerificateCodeEffective(String url, HashMap<String, String> requestParams)
    {
        HttpMethod.OkHttpPost(url, requestParams, new HttpMethod.OnDataFinish()
        {
            @Override
            public void OnSuccess(String data)
            {
                LogUtil.logMsg("绑定手机号2页，验证码是否正确：" + data);
                CheckPhoneNumBean checkPhoneNumBean = gson.fromJson(data, CheckPhoneNumBean.class);
                // The "0" tag must match the case in BindMobilePresenter2's callback; any other
                // tag would fall through that switch and do nothing.
                iSecondaryCallBackData.OnSuccess("0", checkPhoneNumBean);
            }

            @Override
            public void OnError(String message)
            {
                iSecondaryCallBackData.OnError("0", message);
            }
        });
    }
}
