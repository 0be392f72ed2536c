/*
 * Drives step one of the password change. inquireOldPw builds a request from the typed old
 * password and the stored token, ChangePw1Model posts it, and the callback created in createModel
 * routes the reply back here. The model field is only set in createModel, so createModel must run
 * before inquireOldPw. The progress indicator is hidden on both reply paths, and only a reply with
 * message code "0" moves the view on to the next fragment.
 */
package com.ralberia.mvp.changepassword.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.changepassword.ChangePwFragment1;
import com.ralberia.mvp.changepassword.contract.ChangePwContract;
import com.ralberia.mvp.changepassword.model.ChangePw1Model;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class ChangePw1Presenter extends BasePresenter<ChangePwFragment1> implements ChangePwContract.IChangePw1Presenter {

    private ChangePw1Model mChangePw1Model;

    public ChangePw1Presenter(ChangePwFragment1 mvpView) {
        super(mvpView);
    }

    @Override
    protected void createModel() {
        mChangePw1Model = new ChangePw1Model(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String methodCode, Object result) {
                // Only method code "0" is handled, which matches the single request the model
                // sends.
                switch (methodCode) {
                    case "0":
                        presenterCheckOldPw((CommonBean) result);
                        break;

                }
            }

            @Override
            public void OnError(String methodCode, String error) {
                mvpView.getCommonPage().hideProgerss();
                switch (methodCode) {
                    case "0":
                        break;
                }
            }
        });
    }

    @Override
    public void inquireOldPw(String oldPw) {
        HashMap<String, String> inputParams = getHashMap();
        inputParams.put("oldPassword", oldPw);
        inputParams.put("token", UserSp.getToken());
        mChangePw1Model.requestOldPw(ApiUrl.INQUIRE_OLD_PW, inputParams);
    }

    private void presenterCheckOldPw(CommonBean data) {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = data.getMsgCode();
        if ("0".equals(msgCode)) {
            mvpView.nextFragment();
        } else if ("1".equals(msgCode)) {
            ToastUtil.toastDes(data.getObj().getTitle());
        }
    }
}
