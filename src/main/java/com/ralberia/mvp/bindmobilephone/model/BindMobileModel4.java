/*
 * Posts a change-bound-number request to the given URL and returns the outcome through the
 * constructor's callback. A success body is parsed into BindMobile4Bean with the inherited gson.
 * Both paths use command "0", which is the only command BindMobilePresenter4's switch acts on.
 */
package com.ralberia.mvp.bindmobilephone.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.bindmobile.BindMobile4Bean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.bindmobilephone.contract.BindMobileContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class BindMobileModel4 extends BaseModel implements BindMobileContract.IBindMobileModel4
{
    public BindMobileModel4(ISecondaryCallBackData iSecondaryCallBackData)
    {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestChangeBindMobileNum(String url, HashMap<String, String> requestParams)
    {
        HttpMethod.OkHttpPost(url, requestParams, new HttpMethod.OnDataFinish()
        {
            @Override
            public void OnSuccess(String data)
            {
                LogUtil.logMsg("绑定手机号4页结果：" + data);
                BindMobile4Bean bindMobile4Bean = gson.fromJson(data, BindMobile4Bean.class);
                iSecondaryCallBackData.OnSuccess("0", bindMobile4Bean);
            }

            @Override
            public void OnError(String message)
            {
                iSecondaryCallBackData.OnError("0", message);
            }
        });
    }
}
