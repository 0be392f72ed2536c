/*
 * Drives step two of the password change. changePw sends the new password with the stored token
 * and a device string from PhoneUniqueUtil, ChangePw2Model posts it, and the callback from
 * createModel routes the parsed reply to presenterChangePw. The model field is set in createModel,
 * so createModel must run before changePw. The progress indicator is hidden whether the request
 * succeeds or fails.
 */
package com.ralberia.mvp.changepassword.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.changepassword.ChangePwFragment2;
import com.ralberia.mvp.changepassword.contract.ChangePwContract;
import com.ralberia.mvp.changepassword.model.ChangePw2Model;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class ChangePw2Presenter extends BasePresenter<ChangePwFragment2> implements ChangePwContract.IChangePw2Presenter {

    private ChangePw2Model mChangePw2Model;

    public ChangePw2Presenter(ChangePwFragment2 mvpView) {
        super(mvpView);
    }

    @Override
    protected void createModel() {
        mChangePw2Model = new ChangePw2Model(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String methodCode, Object result) {
                switch (methodCode) {
                    case "0":
                        presenterChangePw((CommonBean) result);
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

    private String password;

    private void presenterChangePw(CommonBean data) {
        mvpView.getCommonPage().hideProgerss();
        String msgCode = data.getMsgCode();
        // The title is read before the code is checked, so every reply must carry an obj. The same
        // title is shown as the toast for both code "0" and code "1".
        String title = data.getObj().getTitle();
        if ("0".equals(msgCode)) {
            ToastUtil.toastDes(title);
            // Only code "0" tells the view the change is complete, and other codes leave the view
            // where it is.
            mvpView.completeChangePw();
        } else if ("1".equals(msgCode)) {
            ToastUtil.toastDes(title);
        }
    }

    @Override
    public void changePw(String password) {
        this.password = password;
        HashMap<String, String> inputParams = getHashMap();
        inputParams.put("password", password);
        inputParams.put("token", UserSp.getToken());
        inputParams.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        mChangePw2Model.requestChangePw(ApiUrl.CHANGE_PASSWORD, inputParams);
    }
}
