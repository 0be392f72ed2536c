/*
 * Drives the login screen between its LoginFragment view and a LoginModel. presenterLogin reads
 * the user name, password, verification code and a device unique string into a request map. The
 * model's success callback feeds the parsed LoginBean to checkLoginResult, which branches on the
 * server's message code. Codes "0" and "98" go on to saveUserInfo. It writes the returned profile
 * into UserSp, records the user name and sets the shared Constant flags. It then either opens the
 * view or, for "98", shows the password update dialog.
 */
package com.ralberia.mvp.login.presenter;

import android.widget.ImageView;

import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.data.userData.ISLoginSp;
import com.ralberia.data.userData.UserNameSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.login.LoginBean;
import com.ralberia.mvp.VerificationCode.ImageVerification;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.login.IRecodeErrorCountListenter;
import com.ralberia.mvp.login.LoginFragment;
import com.ralberia.mvp.login.LoginNoPlaceDialog;
import com.ralberia.mvp.login.LoginUpdatePasswordDialog;
import com.ralberia.mvp.login.contract.LoginContract;
import com.ralberia.mvp.login.model.LoginModel;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.ToastUtil;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginFragment> implements LoginContract.ILoginPresenter {
    /**
     * Assigned only in createModel; presenterLogin uses it without a check, so createModel must
     * have run first.
     */
    private LoginModel mLoginModule;
    /**
     * Asked to show the verification-code input; checkLoginResult is its only user.
     */
    private IRecodeErrorCountListenter iRecodeErrorCountListenter;

    public LoginPresenter(LoginFragment loginFragment) {
        super(loginFragment);
    }

    @Override
    protected void createModel() {
        // Success routes the parsed bean into checkLoginResult; failure only takes the page out of
        // its loading state, and the error text is not shown.
        mLoginModule = new LoginModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String msgCode, Object data) {
                checkLoginResult(data);
            }

            @Override
            public void OnError(String msgCode, String msg) {
                hideLoading();
            }
        });
    }

    @Override
    public void presenterLogin() {
        HashMap<String, String> map = getHashMap();
        map.put("userName", mvpView.getUserName());
        map.put("password", mvpView.getPassword());
        map.put("uniqueNo", PhoneUniqueUtil.getUniqueStr());
        map.put("validateCode", mvpView.getVerificationCode());
        // The reply does not come back as a return value but through the callback built in
        // createModel.
        mLoginModule.requestLogin(ApiUrl.LOGIN, map);
        LogUtil.logMsg("uniqueNo是：" + PhoneUniqueUtil.getUniqueStr());
    }

    @Override
    public void checkLoginResult(Object data) {
        // The model callback passes the LoginBean parsed from the response here, so the cast
        // matches what LoginModel sends.
        LoginBean loginBean = (LoginBean) data;
        // Example: msgCode "1" only toasts the server's title and leaves the form as it is; a code
        // matching no branch does nothing but still reaches the last line.
        if ("3".equals(loginBean.getMsgCode())) {
            //显示验证码
            iRecodeErrorCountListenter.showVerificateCodeView();
            ToastUtil.toastDes(loginBean.getObj().getTitle());//弹出Toast
        } else if ("1".equals(loginBean.getMsgCode())) {
            ToastUtil.toastDes(loginBean.getObj().getTitle());//弹出Toast
        } else if ("0".equals(loginBean.getMsgCode())) {
            saveUserInfo(loginBean,null);
        } else if ("7".equals(loginBean.getMsgCode())) {
            // Code "7" shows the server's title in a LoginNoPlaceDialog rather than a toast.
            LoginNoPlaceDialog loginNoPlaceDialog = new LoginNoPlaceDialog();
            loginNoPlaceDialog.setContent(loginBean.getObj().getTitle());
            loginNoPlaceDialog.showFragmentDialog();
        }else if ("98".equals(loginBean.getMsgCode())) {
            // saveUserInfo tests for this exact marker string, so code "98" saves the user but
            // shows the password update dialog instead of entering.
            saveUserInfo(loginBean,"safeCertification");
        }
        // Runs after every branch, so the loading state ends once any reply has been parsed.
        mvpView.getCommonPage().showSuccessedView();
    }

    @Override
    public void saveUserInfo(LoginBean loginBean, String safeCertification) {
        // Every field comes from obj.body and each getter chain is unguarded, so codes "0" and
        // "98" require the body to be present.
        final String userName = loginBean.getObj().getBody().getUserName();
        final String password = loginBean.getObj().getBody().getPassword();
        final String userRealName = loginBean.getObj().getBody().getUserRealName();
        final String headPortrait = loginBean.getObj().getBody().getHeadPortrait();
        final String userType = loginBean.getObj().getBody().getUserType();
        final String upPwsNum = loginBean.getObj().getBody().getUpPwsNum();
        final String sex = loginBean.getObj().getBody().getSex();
        final String birthday = loginBean.getObj().getBody().getBirthday();
        final String mobilePhone = loginBean.getObj().getBody().getMobilePhone();
        final String token = loginBean.getObj().getBody().getToken();
        final String userId = loginBean.getObj().getBody().getUserId();
        final String scanButton = loginBean.getObj().getBody().getScanButton();
        final String refundAuditPerm = loginBean.getObj().getBody().getRefundAuditPerm();
        final String realNameAuth = loginBean.getObj().getBody().getRealNameAuth();
        final String canJumpService = loginBean.getObj().getBody().getCanJumpService();
        final String itemScanButton = loginBean.getObj().getBody().getItemScanButton();
        final String itemRefundAuditPerm = loginBean.getObj().getBody().getItemRefundAuditPerm();
        // The map is written in one UserSp.saveUserInfo call only after every entry is in.
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put(UserSp.getSaveUserInfoMapKey("userName"), userName);             //用户名
        hashMap.put(UserSp.getSaveUserInfoMapKey("password"), password);             //密码
        hashMap.put(UserSp.getSaveUserInfoMapKey("userRealName"), userRealName);    //用户真实名/昵称
        hashMap.put(UserSp.getSaveUserInfoMapKey("headPortrait"), headPortrait);     //用户头像
        hashMap.put(UserSp.getSaveUserInfoMapKey("userType"), userType);             //用户身份
        hashMap.put(UserSp.getSaveUserInfoMapKey("upPwsNum"), upPwsNum);            //口令修改密码
        hashMap.put(UserSp.getSaveUserInfoMapKey("sex"), sex);                      //性别
        hashMap.put(UserSp.getSaveUserInfoMapKey("birthday"), birthday);             //生日
        hashMap.put(UserSp.getSaveUserInfoMapKey("mobilePhone"), mobilePhone);      //电话
        hashMap.put(UserSp.getSaveUserInfoMapKey("token"), token);                  //token 刷新所用
        hashMap.put(UserSp.getSaveUserInfoMapKey("userId"), userId);                //用户 ID
        hashMap.put(UserSp.getSaveUserInfoMapKey("scanButton"), scanButton);         //隐患排查按钮显示控制
        hashMap.put(UserSp.getSaveUserInfoMapKey("refundAuditPerm"), refundAuditPerm);          //审核模块显示控制 (false 不显示)
        hashMap.put(UserSp.getSaveUserInfoMapKey("realNameAuth"), realNameAuth);           //实名认证
        // Null for code "0", the literal marker for code "98".
        hashMap.put(UserSp.getSaveUserInfoMapKey("safeCertification"), safeCertification);    //安全认证

        hashMap.put(UserSp.getSaveUserInfoMapKey("canJumpService"), canJumpService);        //底部导航跳转服务/家长进入的时候的版本标记

        hashMap.put(UserSp.getSaveUserInfoMapKey("itemScanButton"), itemScanButton);        //隐患按钮展示在哪个模块的标记
        hashMap.put(UserSp.getSaveUserInfoMapKey("itemRefundAuditPerm"), itemRefundAuditPerm);
        UserSp.saveUserInfo(hashMap);
        UserNameSp.saveLoginedUsername(userName);

        // Any other canJumpService value leaves Constant.isMask as it was, for example from an
        // earlier login.
        if ("1".equals(canJumpService)) {
            Constant.isMask = 1;
        } else if ("2".equals(canJumpService)) {     //不能弹出蒙层
            Constant.isMask = 2;
        }
        // isLogin becomes "true" on both paths below, but only the path without the marker
        // persists ISLoginSp and calls loginInto.
        Constant.isLogin = "true";
        if("safeCertification".equals(safeCertification)){
            Constant.isUpdatePassword=true;
            // The user stays on the login screen, with isUpdatePassword true while this dialog
            // path is taken.
            new LoginUpdatePasswordDialog().showFragmentDialog();
        }else {
            Constant.isUpdatePassword = false;
            ISLoginSp.saveIsLogin(true);
            mvpView.loginInto();
        }
    }

    @Override
    public void getVerificationCode(ImageView iv_verificationCode) {
        // Passes the view and the target ImageView on to ImageVerification.
        ImageVerification.requestImageVerification(mvpView, iv_verificationCode);
    }

    public void setIRecodeErrorCountListenter(IRecodeErrorCountListenter iRecodeErrorCountListenter) {
        this.iRecodeErrorCountListenter = iRecodeErrorCountListenter;
    }

    /**
     * Makes the same page switch as the end of checkLoginResult, used here when the request fails.
     */
    private void hideLoading() {
        mvpView.getCommonPage().showSuccessedView();
    }
}
