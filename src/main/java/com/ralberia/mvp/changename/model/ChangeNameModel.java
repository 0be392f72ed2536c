/*
 * Sends the name-change request as an OkHttp POST and turns the reply into a ChangeNameBean for
 * the callback passed in at construction. Successful replies are logged, parsed with the inherited
 * gson and forwarded with request code "0". Failures forward the error message under the same
 * code, so callers tell the two apart only by which method is called.
 */
package com.ralberia.mvp.changename.model;

import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.enity.net.changename.ChangeNameBean;
import com.ralberia.mvp.base.BaseModel;
import com.ralberia.mvp.changename.contract.ChangeNameContract;
import com.ralberia.utils.LogUtil;

import java.util.HashMap;

/**
 * 更改姓名存储层
 * 1.定义changName（方法和接口配合使用）实现方法
 */

public class ChangeNameModel extends BaseModel implements ChangeNameContract.IChangeNameModel {

    public ChangeNameModel(ISecondaryCallBackData iSecondaryCallBackData) {
        super(iSecondaryCallBackData);
    }

    @Override
    public void changName(String url, HashMap<String, String> params) {
        HttpMethod.OkHttpPost(url, params, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String jsonStr) {
                LogUtil.logMsg("-------修改名字："+jsonStr);
                ChangeNameBean changeNameBean = gson.fromJson(jsonStr, ChangeNameBean.class);
                iSecondaryCallBackData.OnSuccess("0", changeNameBean);
            }

            @Override
            public void OnError(String msg) {
                iSecondaryCallBackData.OnError("0", msg);
            }
        });
    }
}
