/*
 * Drives the settings screen's version check and logout. checkVersion and loginOut show a progress
 * view and send a request through SetModel, whose single callback routes each result by its type
 * string: "0" goes to checkResult and "1" to loginOutResult, and any error hides the progress
 * view. A version reply with msgCode "5" stores the update notes and download url in fields and
 * shows a red dot. showUpdateDialog reads those fields later, so the update flow opens only after
 * such a reply. The presenter registers itself as the dialog's listener and as the download
 * listener, so confirming the update deletes the old package, downloads to Constant.APK_PATH and
 * installs from the reported path.
 */
package com.ralberia.mvp.set.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.common.ui.dialog.IUpdateListener;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.common.CommonBean;
import com.ralberia.enity.net.splash.UpdateBean;
import com.ralberia.jpush.JPushSet;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.set.CheckVersionDialog;
import com.ralberia.mvp.set.SetFragment;
import com.ralberia.mvp.set.contract.ISetContract;
import com.ralberia.mvp.set.model.SetModel;
import com.ralberia.mvp.splash.IDownloadListen;
import com.ralberia.mvp.updateapk.INormalUpdateListener;
import com.ralberia.mvp.updateapk.UpdateApkModule;
import com.ralberia.react.MyMainReactPackage;
import com.ralberia.react.RNBridgeModule;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.StringUtil;
import com.ralberia.utils.ToastUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.ralberia.utils.download.ApkUtil;

import java.util.HashMap;

public class SetPresenter extends BasePresenter<SetFragment> implements ISetContract.ISetPresenter, IUpdateListener, INormalUpdateListener, IDownloadListen {

    private SetModel setModel;
    /**
     * Update notes and apk url are written only by checkResult when msgCode is "5". Until then url
     * is unset, and showUpdateDialog falls back to the plain dialog.
     */
    private String content;
    private String url;

    public SetPresenter(SetFragment mvpView) {
        super(mvpView);
    }

    @Override
    protected void createModel() {
        setModel = new SetModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String type, Object data) {
                // "0" carries an UpdateBean and "1" carries a raw JSON string. Any other type
                // matches no case and leaves the progress view showing.
                switch (type) {
                    case "0":
                        checkResult((UpdateBean) data);
                        break;
                    case "1":
                        LogUtil.logMsg("退出登录" + data);
                        loginOutResult((String) data);
                        break;
                }
            }

            @Override
            public void OnError(String type, String data) {
                // A failed request only hides the progress view: no message is shown and the
                // stored notes and url keep their previous values.
                mvpView.getCommonPage().hideProgerss();
            }
        });
    }

    @Override
    public void checkVersion() {
        mvpView.getCommonPage().showProgerss();
        HashMap<String, String> hashMap = getHashMap();
        // The installed version name, not the numeric code, is sent under the key versionCode.
        hashMap.put("versionCode", VersionCodeUtil.getVersionName());
        hashMap.put("type", "10");
        setModel.checkVersion(hashMap, ApiUrl.UPDATE_SERVER_AND_APK);
    }

    @Override
    public void loginOut() {
        mvpView.getCommonPage().showProgerss();
        HashMap<String, String> hashMap = getHashMap();
        hashMap.put("token", UserSp.getToken());
        setModel.loginOut(hashMap, ApiUrl.LOGINOUT);
    }

    /**
     * Every reply replaces the progress view with the content view, whatever its msgCode; only "5"
     * changes any state.
     */
    private void checkResult(UpdateBean updateBean) {
        String msgCode = updateBean.getMsgCode();
        mvpView.getCommonPage().showSuccessedView();
        // 5：有新版本，记下更新内容并显示红点
        if ("5".equals(msgCode)) {
            content = updateBean.getObj().getBody().getContent();
            url = updateBean.getObj().getBody().getUrl();
            mvpView.getImgRedDot().setVisibility(View.VISIBLE);
        }
    }

    private void loginOutResult(String data) {
        mvpView.getCommonPage().showSuccessedView();
        // An empty reply ends here, so the user stays logged in and sees no message.
        if (StringUtil.isEmpty(data)) {
            return;
        }
        // The reply is parsed here rather than in the model. msgCode "0" runs the local logout
        // steps, "1" shows the server's title text as a toast, and other codes do nothing.
        CommonBean commonBean = new Gson().fromJson(data, CommonBean.class);
        if ("0".equals(commonBean.getMsgCode())) {
            JPushSet.setMesTag("**");//退出登录后，重置推送的tag
            // Clearing the React Native cache is best effort: either link in the chain may be
            // null, and any exception is only printed, so the exit below still runs.
            try {
                MyMainReactPackage myMainReactPackage = CreateReactViewManager.getMyMainReactPackage();
                if (myMainReactPackage !=null){
                    RNBridgeModule rnBridgeModule = myMainReactPackage.getRnBridgeModule();
                    if (rnBridgeModule !=null){
                        rnBridgeModule.clearCache("清除缓存");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            AppManager.getAppManager().exitLogin(mvpView.getActivity());
        } else if ("1".equals(commonBean.getMsgCode())) {
            ToastUtil.toastDes(commonBean.getObj().getTitle());
        }
    }

    /**
     * 升级apk弹窗
     */
    public void showUpdateDialog() {
        // With no stored url (no check yet, or no new version reported), a plain version dialog is
        // shown instead of the update flow.
        if (StringUtil.isEmpty(url)) {
            CheckVersionDialog checkVersionDialog = new CheckVersionDialog();
            checkVersionDialog.showFragmentDialog();
        } else {
            UpdateApkModule.needUpdate("1", content, url);
            // Both listeners are attached after needUpdate, on the dialog returned by
            // getUpdateFragmentDialog, so that this presenter receives updateApk and
            // normalUpdateApk.
            UpdateApkModule.getUpdateFragmentDialog().setUpdateListener(this);
            UpdateApkModule.getUpdateFragmentDialog().setNormalUpdateListener(this);
        }
    }

    @Override
    public void normalCancelUpdateApk() {
    }

    @Override
    public void normalUpdateApk() {
        // Deletes any earlier package, then downloads with id "apk" and this presenter as the
        // progress listener. Unlike showNormalUpdateApk, it does not check the network first.
        ApkUtil.delDownLoadApk();
        setModel.downloadUpdateFile("apk", url, Constant.APK_PATH, this);
    }

    @Override
    public void updateApk() {
        // Uses the url stored by checkResult.
        showNormalUpdateApk(url);
    }

    /**
     * 有网络时删除旧安装包并下载新的apk
     *
     * @param downloadUrl 下载地址
     */
    private void showNormalUpdateApk(String downloadUrl) {
        try {
            // Without a network the download is skipped without notice. Exceptions from the check,
            // the deletion or the download start are printed and swallowed.
            if (!CheckNet.isHaveNetWork()) {
                return;
            }
            ApkUtil.delDownLoadApk();
            setModel.downloadUpdateFile("apk", downloadUrl, Constant.APK_PATH, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadSuccess(String id, String path) {
        // Installs from the path the download reports, with the fragment's activity as the
        // context.
        ApkUtil.installApk(path, mvpView.getActivity());
    }


    @Override
    public void onDownloading(int progress, String id) {
        // The activity may be gone by the time a download callback arrives, so posting to its UI
        // thread is guarded.
        if (mvpView.getActivity() == null) {
            return;
        }
        mvpView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDownloadFailed(String id, String reason) {
        LogUtil.logMsg("下载失败");
        if (mvpView.getActivity() == null) {
            return;
        }
        mvpView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void closeDialog() {
    }
}
