/*
 * Fetches the current user's profile. requestUserInfo posts the given parameters, parses the JSON
 * reply into a MineBean with the inherited gson instance, and forwards it to the constructor's
 * callback. Success and failure both carry method code "0", which CommonInfoPresenter's callback
 * switches on, and a failure passes only the error message.
 */
package com.ralberia.mvp.common;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.mine.MineBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class CommonInfoModel extends BaseModel implements MineContract.IMineModel {

    public CommonInfoModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestUserInfo(String url, HashMap<String, String> inputParams) {
        HttpMethod.OkHttpPost(url, inputParams, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String json) {
                LogUtil.logMsg("获取用户信息：" + json);
                MineBean mineBean = gson.fromJson(json, MineBean.class);
                iSecondaryCallBackData.OnSuccess("0", mineBean);
            }

            @Override
            public void OnError(String msg) {
                iSecondaryCallBackData.OnError("0", msg);
            }
        });
    }

}
