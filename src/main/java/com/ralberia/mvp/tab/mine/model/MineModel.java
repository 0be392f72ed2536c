/*
 * Sends two form POST requests and turns each JSON reply into a bean with the inherited gson
 * instance. Both report through the single callback given to the constructor and tag every
 * outcome: "0" for the user-info request and "1" for the service-phone request. A failure is
 * reported with the same tag as its request, so the receiver can tell which call it belongs to.
 */
package com.ralberia.mvp.tab.mine.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.mine.MineBean;
import com.ralberia.enity.net.mine.ServicePhone;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

public class MineModel extends BaseModel implements MineContract.IMineModel {
    public MineModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void requestUserInfo(String url, HashMap<String, String> map) {
        HttpMethod.OkHttpPost(url, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String response) {
                LogUtil.logMsg("我的页面查询信息：" + response);
                // The bean is built before the callback runs, so if gson throws on this reply,
                // OnSuccess is never reached for tag "0".
                MineBean mineBean = gson.fromJson(response, MineBean.class);
                iSecondaryCallBackData.OnSuccess("0",mineBean);
            }

            @Override
            public void OnError(String msg) {
                // Only the message is forwarded, under the same tag "0" as the success path.
                iSecondaryCallBackData.OnError("0",msg);
            }
        });
    }


    /**
     * This is the same flow as requestUserInfo, but it parses a ServicePhone and tags both
     * outcomes with "1".
     */
    public void requestServicePhone(String url,HashMap<String, String> map){
        HttpMethod.OkHttpPost(url, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String response) {
                LogUtil.logMsg("客服电话：" + response);
                ServicePhone servicePhone = gson.fromJson(response, ServicePhone.class);
                iSecondaryCallBackData.OnSuccess("1",servicePhone);
            }

            @Override
            public void OnError(String msg) {
                iSecondaryCallBackData.OnError("1",msg);
            }
        });
    }
}
