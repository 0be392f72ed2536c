/*
 * Loads the user's profile for a fragment and caches it. inquireUserInfo shows progress and asks
 * CommonInfoModel for the data using the stored token, and the callback set up in createModel
 * sends the reply to presenterInquireResult. On success the profile fields are saved through
 * UserSp and the subclass is told to refresh with setData. Subclasses supply the four view hooks,
 * so the same flow can serve different screens.
 */
package com.ralberia.mvp.common;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.mine.MineBean;
import com.ralberia.mvp.base.BaseFragment;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public abstract class CommonInfoPresenter extends BasePresenter<BaseFragment> implements MineContract.IMinePresenter {

    private CommonInfoModel mCommonInfoModel;

    public CommonInfoPresenter(BaseFragment mvpView) {
        super(mvpView);
    }

    @Override
    protected void createModel() {
        mCommonInfoModel = new CommonInfoModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String methodCode, Object result) {
                switch (methodCode) {
                    case "0":
                        presenterInquireResult((MineBean) result);
                        break;

                }
            }

            @Override
            public void OnError(String methodCode, String error) {
                // Any failure goes to the no-network view, whatever its method code.
                subShowNoNetView();
            }
        });
    }

    @Override
    public void inquireUserInfo() {
        subShowProgress();
        HashMap<String, String> inputParams = getHashMap();
        inputParams.put("token", UserSp.getToken());
        mCommonInfoModel.requestUserInfo(ApiUrl.GET_USERINFO, inputParams);
    }

    private void presenterInquireResult(MineBean data) {
        subHideProgress();
        // If the reply has no obj or body, the exception thrown here is caught, so nothing is
        // saved and setData is skipped.
        try {
            String msgCode = data.getMsgCode();
            if ("0".equals(msgCode)) {
                String headPortrait = data.getObj().getBody().getHeadPortrait();
                String userName = data.getObj().getBody().getUserName();
                String supplierName = data.getObj().getBody().getSupplierName();
                String userRealName = data.getObj().getBody().getUserRealName();
                String mobilePhone = data.getObj().getBody().getMobilePhone();

                // Each value is stored under the key that UserSp.getSaveUserInfoMapKey derives
                // from its field name. The values are saved as one batch before setData runs, so
                // the subclass reads the fresh values.
                HashMap<String, String> saveUserInfo = getHashMap();
                saveUserInfo.put(UserSp.getSaveUserInfoMapKey("userName"), userName);
                saveUserInfo.put(UserSp.getSaveUserInfoMapKey("userRealName"), userRealName);
                saveUserInfo.put(UserSp.getSaveUserInfoMapKey("headPortrait"), headPortrait);
                saveUserInfo.put(UserSp.getSaveUserInfoMapKey("mobilePhone"), mobilePhone);
                saveUserInfo.put(UserSp.getSaveUserInfoMapKey("supplierName"), supplierName);
                UserSp.saveUserInfo(saveUserInfo);
                setData();
            } else if ("1".equals(msgCode)) {
                ToastUtil.toastDes(data.getObj().getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the error path in place of showing the data.
     */
    public abstract void subShowNoNetView();

    public abstract void subShowProgress();

    public abstract void subHideProgress();

    public abstract void setData();
}
