/*
 * Drives the splash startup. The server/APK reply (tag "0") can store a new base URL and then
 * check permissions and the bundle, show a no-network page, or keep the UpdateBean and ask for
 * storage permission before an APK update. The bundle reply (tag "1") enters the app, or on "6"
 * downloads a full ("bundle") or incremental ("bundlezip") bundle. Download callbacks update the
 * progress bar on the UI thread. A finished bundle is unzipped and applied on a worker thread,
 * which reports progress and the final intoApp through a Handler. Any request error enters the
 * app.
 */
package com.ralberia.mvp.splash.presenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.network.ISecondaryCallBackData;
import com.ralberia.common.ui.dialog.IUpdateListener;
import com.ralberia.common.ui.dialog.UpdataDialog;
import com.ralberia.data.GetSpInsance;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.splash.BundleBean;
import com.ralberia.enity.net.splash.PermBean;
import com.ralberia.enity.net.splash.UpdateBean;
import com.ralberia.mvp.base.BasePresenter;
import com.ralberia.mvp.splash.IDownloadListen;
import com.ralberia.mvp.splash.SplashFragment;
import com.ralberia.mvp.splash.contract.SplashContract;
import com.ralberia.mvp.splash.model.SplashModel;
import com.ralberia.mvp.updateapk.INormalUpdateListener;
import com.ralberia.mvp.updateapk.UpdateApkModule;
import com.ralberia.mvp.updateapk.updatebundle.BundleWifiOrMobileDialog;
import com.ralberia.mvp.updateapk.updatebundle.IBundleWifiOrMobileListener;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PermissionUtils;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.ralberia.utils.decompressionbundle.CreateFileUtil;
import com.ralberia.utils.decompressionbundle.DecompressionUtil;
import com.ralberia.utils.download.ApkUtil;
import com.ralberia.utils.download.BundleUtil;
import com.ralberia.utils.updatebundle.fullupdata.FullUpdataBundle;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.HashMap;

/**
 * The presenter itself is the listener for its downloads, the forced and normal APK update dialogs
 * and the bundle network dialog, so all of those callbacks return to this class.
 */
public class SplashPresenter extends BasePresenter<SplashFragment> implements SplashContract.ISplashPresenter, IDownloadListen, IUpdateListener, INormalUpdateListener ,IBundleWifiOrMobileListener {

    private SplashModel mSplashModel;

    private UpdataDialog updataDialog;
    /**
     * APK download address, set by nomalDialog or showForcedUpdateApk before the dialog callbacks
     * updateApk or normalUpdateApk read it.
     */
    private String url;
    private boolean isNoNetLoadAgain = false;
    private UpdateBean updateBean;
    /**
     * Percentage shown during an incremental update; volatile because it is written from UI thread
     * runnables and the handler, and read on the worker thread.
     */
    private volatile int initProgress;
    private BundleBean bundleBean;
    /**
     * Becomes "1" when an incremental download starts; from then on, onDownloading scales progress
     * down instead of showing it raw.
     */
    private String isIncrement= "";
    /**
     * Last arg1 seen in handler message 1, so a repeated value does not advance the bar.
     */
    private int lastPatchPercent = 0;

    public BundleBean getBundleBean() {
        return bundleBean;
    }
    public void setBundleBean(BundleBean bundleBean) {
        this.bundleBean = bundleBean;
    }

    public SplashPresenter(SplashFragment mvpView) {
        super(mvpView);
    }

    public boolean isNoNetLoadAgain() {
        return isNoNetLoadAgain;
    }

    public void setNoNetLoadAgain(boolean noNetLoadAgain) {
        isNoNetLoadAgain = noNetLoadAgain;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    /**
     * Posts to the UI thread because it is also called from the bundle worker thread.
     */
    private void updateProgress(final int progress) {
        mvpView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mvpView.getDesTv().setText(progress + "%" );
                mvpView.getProgressBar().setProgress(progress);
            }
        });
    }

    @Override
    protected void createModel() {
        // Every model reply arrives here and is routed by its tag; an unknown tag is ignored.
        mSplashModel = new SplashModel(new ISecondaryCallBackData() {
            @Override
            public void OnSuccess(String requestType, Object object) {

                switch (requestType) {
                    case "0":
                        presenterApkView((UpdateBean) object);
                        break;
                    case "1":
                        presenterBundleView((BundleBean) object);
                        break;
                    case "2":
                        presenterPerm((PermBean) object);
                        break;
                }
            }

            @Override
            public void OnError(String requestType, String errorMsg) {
                mvpView.intoApp();
            }
        });
    }

    @Override
    public void checkServerAndApkUpdate(boolean isCheckNet) {

        // The loading page stays until the reply switches it to a result, no-network or success
        // view.
        mvpView.getCommonPage().showProgerss();
        HashMap<String, String> params = getHashMap();
        params.put("versionCode", VersionCodeUtil.getVersionName());
        params.put("type", "10");
        mSplashModel.requestServerAndApkUpdate(ApiUrl.UPDATE_SERVER_AND_APK, params);
    }

    @Override
    public void checkBundleUpdate() {
        HashMap<String, String> params = getHashMap();
        params.put("versionCode", VersionCodeUtil.getVersionName());
        params.put("type", "10");
        // Sends the locally stored bundle code so the server can compare it with its latest
        // bundle.
        params.put("bundleCode", BundleInfoSp.getBundleValue("bundleCode"));
        mSplashModel.requestBundleUpdate(ApiUrl.UPDATE_BUNDLE, params);
    }

    /**
     * Posts the user token; the reply comes back tagged "2" and is handled in presenterPerm.
     */
    public void checkPerm(){
        HashMap<String, String> params = getHashMap();
        params.put("token", UserSp.getToken());
        mSplashModel.requestPerm(ApiUrl.CHECK_PERM, params);
    }

    private void presenterPerm(PermBean permBean) {
        try {
            // Stored flags change only when msgCode is "0" and permIsChange is "1"; a reply
            // missing obj or body throws and lands in the catch, leaving the flags unchanged.
            if ("0".equals(permBean.getMsgCode())&&"1".equals(permBean.getObj().getBody().getPermIsChange())) {

                UserSp.setScanButton(permBean.getObj().getBody().getScanButton());
                UserSp.setRefundAuditPerm(permBean.getObj().getBody().getRefundAuditPerm());
                UserSp.setItemScanButton(permBean.getObj().getBody().getItemScanButton());
                UserSp.setItemRefundAuditPerm(permBean.getObj().getBody().getItemRefundAuditPerm());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logMsg("-------presenterPerm-解析出错：" + e.toString());
        }
    }

    /**
     * Set to the reply code 4 or 5 when an APK update is offered.
     */
    public int apkCode = 0;
//关于软件升级返回的消息状态
    private void presenterApkView(UpdateBean updateBean) {
        try {
            String msgcode = updateBean.getMsgCode();
            // The permission check and the bundle check are both sent here, and their replies are
            // handled independently.
            if ("0".equals(msgcode)) {  //没有最新的安装包，继续检测bundle
                setServelUrl(updateBean.getObj().getBody().getServerUrl());
                checkPerm();
                checkBundleUpdate();
            } else if ("1".equals(msgcode)) {  //没有网络
                mvpView.getCommonPage().showNoNetView();
            } else if ("4".equals(msgcode)) { //提示用户版本更新
                mvpView.getCommonPage().showSuccessedView();
                apkCode=4;
                setUpdateBean(updateBean);
                checkPermission();
            } else if ("5".equals(msgcode)) { //更改服务器地址并且提示用户版本更新
                setServelUrl(updateBean.getObj().getBody().getServerUrl());
                mvpView.getCommonPage().showSuccessedView();
                apkCode=5;
                setUpdateBean(updateBean);
                checkPermission();

            }


        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logMsg("-------presenterApkView-解析出错：" + e.toString());
        }
    }

    /**
     * On grant, the view's onStoragePermissionGranted decides the next step; on denial, a dialog
     * appears only for a permanent refusal, otherwise nothing further happens.
     */
    private void checkPermission() {
        AndPermission.with(mvpView)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> mvpView.onStoragePermissionGranted(permissions))
                .onDenied(permissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(mvpView, permissions)) {
                        PermissionUtils.showNormalDialog(mvpView.getContext());
                    }
                }).start();
    }

    /**
     * Requires updateBean to be set, which happens in presenterApkView. It copies the URL first so
     * normalUpdateApk has it, then registers this presenter as both dialog listeners.
     */
    public void nomalDialog() {
        url = updateBean.getObj().getBody().getUrl();
        UpdateApkModule.needUpdate("1", updateBean.getObj().getBody().getContent(),updateBean.getObj().getBody().getUrl());
        UpdateApkModule.getUpdateFragmentDialog().setUpdateListener(this);
        UpdateApkModule.getUpdateFragmentDialog().setNormalUpdateListener(this);
    }

    /**
     * Overwrites the static ApiUrl.BASE_URL, so every request built afterwards uses the new
     * server.
     */
    private void setServelUrl(String serverUrl) {
        ApiUrl.BASE_URL = serverUrl;
    }

    private void presenterBundleView(BundleBean bundleBean) {
        try {
            String msgcode = bundleBean.getMsgCode();
            if ("0".equals(msgcode)) { //没有最新的bundle，进入程序
                mvpView.intoApp();

            } else if ("1".equals(msgcode)) { //没有网络，进入程序
                mvpView.intoApp();
            } else if ("6".equals(msgcode)) { //有最新的bundle，提示用户进行下载

                mvpView.getProgressBar().setVisibility(View.VISIBLE);
                mvpView.getCommonPage().showSuccessedView();

                setBundleBean(bundleBean);
                // When checkWifiOrMobile returns 2, the dialog asks first and its updateBundle or
                // cancelUpdateBundle callback continues; any other value starts the download at
                // once.
                if(2 == CheckNet.checkWifiOrMobile()){
                    BundleWifiOrMobileDialog bundleWifiOrMobileDialog =new BundleWifiOrMobileDialog();
                    bundleWifiOrMobileDialog.setBundleWifiOrMobileListener(this);
                    bundleWifiOrMobileDialog.show(mvpView.getActivity().getSupportFragmentManager(),null);
                }else {
                    updateBundle();
                }
            } else if ("8".equals(msgcode)) { //没有最新的bundle，保存变更的权限后进入程序
                // Reply 8 stores the changed permissions under "userInfo" before entering the app.
                GetSpInsance.saveSp("userInfo","scanButton",bundleBean.getObj().getScanButton());
                GetSpInsance.saveSp("userInfo","refundAuditPerm",bundleBean.getObj().getRefundAuditPerm());
               mvpView.intoApp();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog with type "0" and stores the URL that updateApk later downloads;
     * updateBean must already be set.
     */
    public void showForcedUpdateApk() {
        String content = updateBean.getObj().getBody().getContent();
        url = updateBean.getObj().getBody().getUrl();
        updataDialog = new UpdataDialog(mvpView.getActivity(), content, "0");
        updataDialog.setUpdateListener(this);
    }

    private void showNormalUpdateApk(String url) {  //下载最新的安装包
        try {
            //判断是否有网络
            if (!CheckNet.isHaveNetWork()) {
                return;
            }
            mvpView.getProgressBar().setVisibility(View.VISIBLE);
            //删除之前已经下载过的安装包
            ApkUtil.delDownLoadApk();
            mSplashModel.downloadUpdateFile("apk", url, Constant.APK_PATH, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadSuccess(String type, final String path) {
        // The full bundle is unzipped and merged off the UI thread; bundleBean must still hold the
        // reply saved in presenterBundleView.
        if ("bundle".equals(type)) {  //下载bundle全量包成功
            new Thread(new Runnable() {//开启子线程，防止阻塞
                @Override
                public void run() {

                    //解压bundle
                    String filePath = CreateFileUtil.getFilePath("bundle", "");
                    DecompressionUtil.unZipFile(new File(path), filePath);
                    final String hashCode = bundleBean.getObj().getBody().getHashCode();
                    final String bundleName = bundleBean.getObj().getBody().getBundleName();
                    final String bundleCode = bundleBean.getObj().getBody().getBundleCode();
                    //bundleName值是文件名字
                    //两个bundle文件判断合并到这里自动启动app
                    FullUpdataBundle.startFullUpdataBundle(BundleInfoSp.getBundleValue("fileStr") + "/" +
                                    BundleInfoSp.getBundleValue("initBundleFile") + "/index.android.bundle",
                            UIUtil.getContext().getFilesDir() + "/bundle" + "/" + bundleName + "/index.android.bundle",
                            hashCode, bundleName, bundleCode);
                    // intoApp runs on the handler's thread, not on this worker thread.
                    handler.post(mvpView::intoApp);
                }
            }).start();
        } else if ("apk".equals(type)) {   //下载安装包成功
            ApkUtil.installApk(path, mvpView.getActivity());

        }else if("bundlezip".equals(type)){//下载bundle增量包成功
            new Thread(new Runnable() {//开启子线程，防止阻塞
                @Override
                public void run() {

                    //解压bundle
                    String filePath = CreateFileUtil.getFilePath("bundle", "");
                    DecompressionUtil.unZipFile(new File(path), filePath);
                    // Message 0 advances the bar by one step once unzipping has finished.
                    handler.sendEmptyMessage(0);  //bundle解压完成更新进度条
                    final String hashCode = bundleBean.getObj().getBody().getHashCode();
                    final String bundleName = bundleBean.getObj().getBody().getBundleName();
                    final String bundleCode = bundleBean.getObj().getBody().getBundleCode();
                    //bundleName值是文件名字
                    //两个bundle文件判断合并到这里自动启动app

                    FullUpdataBundle.BundleIncrementalUpdate(BundleInfoSp.getBundleValue("fileStr") + "/" +
                            BundleInfoSp.getBundleValue("initBundleFile") + "/index.android.bundle",
                            UIUtil.getContext().getFilesDir() + "/bundle" + "/" + bundleName + "/index.android.bundle",bundleName, bundleCode, hashCode,handler
                           );
                    // Ensures the bar reads 100 before leaving, whatever step count the handler
                    // reached.
                    if(initProgress !=100){
                        updateProgress(100);
                    }
                    handler.post(mvpView::intoApp);
                }
            }).start();
        }
    }

    @Override
    public void onDownloading(final int progress, String type) {
        // Returns when the fragment is no longer attached to an activity.
        if(mvpView.getActivity()==null){
            return;
        }
        mvpView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("1".equals(isIncrement)){
                    // Incremental downloads fill only 80% of the bar, for example 50 becomes 40
                    // and 100 becomes 80; the handler steps and the final updateProgress(100)
                    // cover the rest.
                    initProgress = progress*4/5;
                    LogUtil.logMsg("initProgress:" + initProgress);
                    mvpView.getDesTv().setText(initProgress + "%" );
                    mvpView.getProgressBar().setProgress(initProgress);
                }else {
                    mvpView.getDesTv().setText(progress + "%" );
                    mvpView.getProgressBar().setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onDownloadFailed(String type, String errorInfo) {
        LogUtil.logMsg("下载失败:" + errorInfo);
        if(mvpView == null) {
            return;
        }
        // Both bundle kinds still enter the app after a failure; a failed "apk" download leaves
        // the screen as it is.
        if ("bundle".equals(type)) {
            handler.post(mvpView::intoApp);
        }else if("bundlezip".equals(type)){
            handler.post(mvpView::intoApp);
        }
    }
    //强制更新回调
    @Override
    public void updateApk() {
        // Uses the url stored by showForcedUpdateApk; showNormalUpdateApk returns silently without
        // a network.
        showNormalUpdateApk(url);
    }

    @Override
    public void closeDialog() {
        // Closing the forced update dialog moves on to the bundle check.
        checkBundleUpdate();
    }
    //普通更新回调
    @Override
    public void normalUpdateApk() {
        // The earlier APK is deleted before the new download starts; unlike showNormalUpdateApk,
        // this path does no network check.
        ApkUtil.delDownLoadApk();
        mSplashModel.downloadUpdateFile("apk", url, Constant.APK_PATH, this);
    }

    @Override
    public void normalCancelUpdateApk() {
        checkBundleUpdate();
    }

    @Override
    public void updateBundle() {

           mvpView.getProgressBar().setVisibility(View.VISIBLE);
            String bundleUrl;
            String bundleZipFileName;

        // This local variable hides the field; only the "1" branch records the mode in the field,
        // and any value other than "0" or "1" starts no download.
        String isIncrement = bundleBean.getObj().getBody().getIsIncrement();
        if("0".equals(isIncrement)){
            bundleUrl = bundleBean.getObj().getBody().getUrl();
            bundleZipFileName = bundleBean.getObj().getBody().getBundleName();
            mSplashModel.downloadUpdateFile("bundle", bundleUrl, BundleUtil.getLoadBundZipFile(bundleZipFileName), this);
        }else if("1".equals(isIncrement)){
            this.isIncrement = "1";
            bundleUrl = bundleBean.getObj().getBody().getUrl();
            bundleZipFileName = bundleBean.getObj().getBody().getBundleName();
            mSplashModel.downloadUpdateFile("bundlezip", bundleUrl, BundleUtil.getLoadBundZipFile(bundleZipFileName), this);
        }



    }

    @Override
    public void cancelUpdateBundle() {
        // Declining the bundle download enters the app with the current bundle.
        mvpView.intoApp();
    }

    private void showNoNetView() {}

    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that
     * constructs the presenter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Each message adds one step and is clamped at 100; for example, 80 becomes
                    // 81.
                    initProgress +=1;
                    LogUtil.logMsg("initProgress:" + initProgress);
                    if(initProgress >100){
                        initProgress = 100;
                    }
                    updateProgress(initProgress);
                    break;
                case 1:
                    int patchPercent = msg.arg1;
                    // The bar advances only when arg1 differs from the last value seen, so a run
                    // of identical messages adds one step.
                    if(patchPercent != lastPatchPercent){
                        initProgress +=1;
                        lastPatchPercent = patchPercent;
                        LogUtil.logMsg("initProgress:" + initProgress);
                        if(initProgress >100){
                            initProgress = 100;
                        }
                        updateProgress(initProgress);
                    }
                    break;
            }
        }
    };
}
