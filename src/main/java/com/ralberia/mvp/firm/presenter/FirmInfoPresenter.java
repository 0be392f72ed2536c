/*
 * Fetches firm information for FirmFragment. requestFirmInfo sends the saved user token to
 * ApiUrl.FIRM_INFO through FirmInfoModel. The model's callback then either hands the returned
 * FirmInfoBean to the view on the UI thread or switches the page to its no-network state.
 * firmInfoModel is only assigned in createModel, so requestFirmInfo depends on that call having
 * run first.
 */
package com.ralberia.mvp.firm.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.firminfo.FirmInfoBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.firm.FirmFragment;
import com.ralberia.mvp.firm.contract.FirmInfoContract;
import com.ralberia.mvp.firm.model.FirmInfoModel;

import java.util.HashMap;

public class FirmInfoPresenter extends BasePresenter<FirmFragment> implements FirmInfoContract.IFirmInfoPresenter {

    private FirmInfoModel firmInfoModel;

    public FirmInfoPresenter(FirmFragment view) {
        super(view);
    }

    @Override
    protected void createModel() {
        firmInfoModel = new FirmInfoModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String tag, Object object) {
                // The success payload is cast directly, so anything other than a FirmInfoBean
                // throws ClassCastException here.
                final FirmInfoBean firmInfoBean = (FirmInfoBean) object;
                updateInfo(firmInfoBean);
            }

            @Override
            public void OnError(String tag, String msg) {
                // On failure the loading indicator is hidden before the no-network view replaces
                // it.
                mvpView.getCommonPage().hideProgerss();
                mvpView.getCommonPage().showNoNetView();
            }
        });
    }

    @Override
    public void requestFirmInfo() {
        HashMap<String, String> map = new HashMap<>();
        // The token is the only request parameter.
        map.put("token", UserSp.getToken());
        firmInfoModel.getFirmInfo(ApiUrl.FIRM_INFO, map);
    }

    private void updateInfo(final FirmInfoBean firmInfoBean) {
        if (mvpView != null && firmInfoBean != null && mvpView.getActivity() != null) {
            // Views may only be touched on the UI thread, so the update is posted there. Nothing
            // is shown when the view is gone (the user left the page) or the bean is null.
            mvpView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mvpView.setFirmInfo(firmInfoBean);
                }
            });
        }
    }
};
