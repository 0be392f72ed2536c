/*
 * Presenter behind ChangeNameFragment's save action. requestChangeName builds the POST parameters
 * and hands them to ChangeNameModel, whose callback, created in createModel, routes parsed replies
 * to resultChang and failures to resultError. Both result handlers act on the fragment only while
 * mvpView and its CommonPage are present. On success the fragment's current input is written to
 * the userInfo/userRealName preference that the fragment reads for its name label, and then the
 * activity is finished.
 */
package com.ralberia.mvp.changename.presenter;

import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.GetSpInsance;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.changename.ChangeNameBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.changename.ChangeNameFragment;
import com.ralberia.mvp.changename.contract.ChangeNameContract;
import com.ralberia.mvp.changename.model.ChangeNameModel;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

/**
 * 更改姓名逻辑层
 * 1.声明存储层对象
 * 2.实现createModel
 * 3.实现requestChangeName
 * 4.实现requestChangeName结果处理resultChang
 * 5.实现requestChangeName错误处理resultError
 */
public class ChangeNamePresenter extends BasePresenter<ChangeNameFragment> implements ChangeNameContract.IChangeNamePresenter {

    //更改姓名存储层
    private ChangeNameModel changeNameModel;
    public ChangeNamePresenter(ChangeNameFragment changeNameFragment) {
        super(changeNameFragment);
    }
    @Override
    protected void createModel() {
        // changeNameModel is assigned only here, so requestChangeName relies on createModel having
        // run first; the callback casts every successful payload to ChangeNameBean, matching what
        // ChangeNameModel parses.
        changeNameModel = new ChangeNameModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String requestCode, Object data) {
                ChangeNameBean changeNameBean = (ChangeNameBean) data;
                resultChang(changeNameBean);
            }
            @Override
            public void OnError(String requestCode, String errMsg) {
                resultError();
            }
        });
    }
    @Override
    public void requestChangeName(String name) {
        HashMap<String, String> map = new HashMap<>();
        LogUtil.logMsg(" name:"+name);
        // The request carries the stored login token together with the new name under the key
        // userRealName.
        map.put("token", UserSp.getToken());
        map.put("userRealName", name);
        changeNameModel.changName(ApiUrl.UPDATE_NAME, map);
    }
    //结果处理
    private void resultChang(ChangeNameBean changeNameBean) {
        // The progress that the save button showed goes, whatever the reply.
        if (mvpView != null&&mvpView.getCommonPage()!=null) mvpView.getCommonPage().hideProgerss();
        // A null bean is otherwise ignored.
        if (changeNameBean == null) return;
        // msgCode "0" means success and "1" shows the server's title text, if any. Any other code
        // does nothing more here.
        if ("0".equals(changeNameBean.getMsgCode())) {
            if (mvpView != null&&mvpView.getCommonPage()!=null) {
                mvpView.getCommonPage().hideProgerss();
                //保存更改成功后的名字
                GetSpInsance.saveSp("userInfo","userRealName",mvpView.getETName());
                ToastUtil.toastDes("更改姓名成功");
                // Guarded because getActivity returns null once the fragment is no longer
                // attached, which can happen before the reply arrives.
                if (mvpView.getActivity() != null) {
                    mvpView.getActivity().finish();
                }
            }
        } else if ("1".equals(changeNameBean.getMsgCode())) {
            if (changeNameBean.getObj() != null && (!StringUtil.isEmpty(changeNameBean.getObj().getTitle())))
                ToastUtil.toastDes(changeNameBean.getObj().getTitle());
        }
    }
    //错误处理
    private void resultError() {
        if (mvpView != null&&mvpView.getCommonPage()!=null) {
            // showSuccessedView puts the content view back instead of only hiding progress, and
            // then a failure toast appears; nothing happens if the fragment is gone.
            mvpView.getCommonPage().showSuccessedView();
            ToastUtil.toastDes("更改姓名失败");
        }
    }
}
