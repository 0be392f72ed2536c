/*
 * Fetches supplier details by POSTing the given parameters to a URL through HttpMethod. The JSON
 * reply is parsed into a FirmInfoBean with the inherited gson, and the result or error is passed
 * to the callback supplied at construction.
 */
package com.ralberia.mvp.firm.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.firminfo.FirmInfoBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.firm.contract.FirmInfoContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class FirmInfoModel extends BaseModel implements FirmInfoContract.IFirmInfoModel {


    public FirmInfoModel(ISecondaryCallBackData secondaryCallBackData) {

        super(secondaryCallBackData);
    }

    @Override
    public void getFirmInfo(String url, HashMap map) {

        HttpMethod.OkHttpPost(url, map, new HttpMethod.OnDataFinish() {

            @Override
            public void OnSuccess(String strData) {
                LogUtil.logMsg("firminfo:"+strData);
                FirmInfoBean firmInfoBean = gson.fromJson(strData, FirmInfoBean.class);
                // Success and error both report the tag "0" to the callback.
                iSecondaryCallBackData.OnSuccess("0", firmInfoBean);
            }

            @Override
            public void OnError(String error) {

                iSecondaryCallBackData.OnError("0", error);
            }
        });
    }
}
