/*
 * Fetches province data by posting the stored user token to the province endpoint. The raw
 * response string goes unchanged to the caller's listener. Failures call getAddressOnError without
 * the error text. The listener is passed with each call, so no state is kept between requests.
 */
package com.ralberia.mvp.address;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.data.userData.UserSp;

import java.util.HashMap;

public class ProvinceModel {
    public void requestAddress(IAddressListener iAddressListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSp.getToken());
        HttpMethod.OkHttpPost(ApiUrl.GET_PROVINCE_INFO_1_1_3, map, new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String data) {
                parseData(data, iAddressListener);
            }

            @Override
            public void OnError(String des) {
                iAddressListener.getAddressOnError();
            }
        });
    }

    /**
     * Forwards the body as is; the listener receives the same string the server returned.
     */
    private void parseData(String data, IAddressListener iAddressListener) {

        iAddressListener.getAddressOnSuccess(data);
    }

}
