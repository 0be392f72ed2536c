/*
 * Drives the user-info screen through one MineModel whose callback routes replies by tag. A tag
 * "0" reply shows the content, stores the returned profile fields in UserSp and then fills the
 * avatar, name and supplier widgets from UserSp. A tag "1" reply either opens a dialog with the
 * service number or toasts the server's title. Both inquire methods read mineModel, so createModel
 * must have run first and releaseData must not have run yet.
 */
package com.ralberia.mvp.tab.mine.presenter;

import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.imagenetwork.LoadPicMethod;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.mine.MineBean;
import com.ralberia.enity.net.mine.ServicePhone;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.tab.mine.DialogServicePhone;
import com.ralberia.mvp.tab.mine.MineFragment;
import com.ralberia.mvp.tab.mine.contract.MineContract;
import com.ralberia.mvp.tab.mine.model.MineModel;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class MinePresenter extends BasePresenter<MineFragment> implements MineContract.IMinePresenter {
    private MineModel mineModel;
    DialogServicePhone dialogServicePhone;
    public MinePresenter(MineFragment fragment) {
        super(fragment);
    }

    @Override
    protected void createModel() {
        mineModel = new MineModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String type, Object result) {
                // A success with any tag other than "0" or "1" is ignored.
                switch(type){
                    case "0":
                        mvpView.showView();
                        presenterInquireResult((MineBean)result);
                        break;
                    case "1":
                        mvpView.hideProgress();
                        ServicePhone servicePhone=(ServicePhone)result;
                        // A msgCode of "0" opens the dialog with the extension and the phone
                        // number from the body. A code of "1" toasts the server's title. Any other
                        // code only hides the progress indicator.
                        if("0".equals(servicePhone.getMsgCode())) {
                            dialogServicePhone = new DialogServicePhone();
                            dialogServicePhone.setPhone(mvpView.getActivity(), servicePhone.getObj().getBody().getExtensionField(), servicePhone.getObj().getBody().getPhoneNumber());
                            dialogServicePhone.showFragmentDialog();
                        }else if("1".equals(servicePhone.getMsgCode())){
                            ToastUtil.toastDes(servicePhone.getObj().getTitle());
                        }
                        break;
                }
            }

            @Override
            public void OnError(String type, String msg) {
                // A failed user-info request swaps the content for the no-network page. A failed
                // phone request only hides the common page's progress. Other tags do nothing.
                if("0".equals(type)){
                    mvpView.getCommonPage().showNoNetView();
                    mvpView.hideView();
                }else if("1".equals(type)){
                    mvpView.getCommonPage().hideProgerss();
                }

            }
        });
    }


    @Override
    public void inquireUserInfo() {
        mvpView.showProgress();
        // The map comes from the base presenter, and the stored token is added to it before the
        // request is sent.
        HashMap<String, String> map = getHashMap();
        map.put("token", UserSp.getToken());
        mineModel.requestUserInfo(ApiUrl.GET_USERINFO,map);
    }

    public void inquireServicePhone(){
        mvpView.showProgress();
        HashMap<String, String> map=getHashMap();
        map.put("token",UserSp.getToken());
        mineModel.requestServicePhone(ApiUrl.MY_SERVICE_PHONE,map);
    }

    /**
     * Progress is hidden before the try block, so it is cleared even when reading the bean fails.
     * Any exception, such as a null obj or body, is printed and dropped, and the widgets then keep
     * their earlier values.
     */
    private void presenterInquireResult(MineBean mineBean) {
        mvpView.hideProgress();
        try {
            String msgCode = mineBean.getMsgCode();
            if ("0".equals(msgCode)) {
                String headPortrait = mineBean.getObj().getBody().getHeadPortrait();
                String userName = mineBean.getObj().getBody().getUserName();
                String supplierName = mineBean.getObj().getBody().getSupplierName();
                String userRealName = mineBean.getObj().getBody().getUserRealName();
                String mobilePhone = mineBean.getObj().getBody().getMobilePhone();
                HashMap<String,String> map=getHashMap();
                // Each key comes from UserSp.getSaveUserInfoMapKey, and a field missing from the
                // reply is stored as null.
                map.put(UserSp.getSaveUserInfoMapKey("userName"), userName);
                map.put(UserSp.getSaveUserInfoMapKey("userRealName"), userRealName);
                map.put(UserSp.getSaveUserInfoMapKey("headPortrait"), headPortrait);
                map.put(UserSp.getSaveUserInfoMapKey("mobilePhone"), mobilePhone);
                map.put(UserSp.getSaveUserInfoMapKey("supplierName"), supplierName);
                UserSp.saveUserInfo(map);
                // The widgets are filled from UserSp after saving, not from the local variables,
                // so they show exactly what was stored.
                setMineData();
            } else if ("1".equals(msgCode)) {
                ToastUtil.toastDes(mineBean.getObj().getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMineData() {
        String headPortrait = UserSp.getHeadPortrait();
        // The avatar is loaded without a cache, and fragment_my_head_img is shown as the
        // placeholder.
        LoadPicMethod.loadWithNoCache(mvpView, headPortrait, R.drawable.fragment_my_head_img, mvpView.getCircularImage());
        mvpView.getUserNameTv().setText(UserSp.getUserName());
        mvpView.getSupplierPlaceTv().setText(UserSp.getSupplierName());
    }

    public void releaseData(){
        if(mineModel!=null){
            mineModel=null;
        }
    }
}
