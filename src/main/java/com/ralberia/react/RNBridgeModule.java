/*
 * Exposes native Android actions to the React Native JavaScript layer as a bridge module
 * registered as "RNBridgeModule". Calls from JS arrive off the main thread. Methods that touch
 * views first look up the running SupplierTabActivity through its static getter, return early when
 * it is null, and post the work to its UI thread with runOnUiThread. Other methods send the call
 * back to JS as a named RCTDeviceEventEmitter event, store values in the preference helpers or the
 * static Constant fields, or start activities. Results travel back through a Promise, and many
 * methods catch exceptions and log them.
 */
package com.ralberia.react;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.common.net.network.HttpImageUpdate;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.common.ui.dialog.IUpdateListener;
import com.ralberia.data.GetSpInsance;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.enity.net.login.LoginBean;
import com.ralberia.jpush.JPushSet;
import com.ralberia.mvp.firm.FirmNewActivity;
import com.ralberia.mvp.set.SetActivity;
import com.ralberia.mvp.splash.SplashActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.mvp.updateapk.INormalUpdateListener;
import com.ralberia.mvp.updateapk.UpdateApkModule;
import com.ralberia.mvp.userinfo.UserInfoActivity;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.CleanMessageUtil;
import com.ralberia.utils.DataCleanManager;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.download.ApkUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * The annotation and getName both read NAME, so the registry entry and the name JS uses stay the
 * same; changing one of them alone would leave the two names out of step.
 */
@ReactModule(name = RNBridgeModule.NAME)
public class RNBridgeModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNBridgeModule";
    private static final String MODULE_NAME = "RNBridgeModule";
    private String suppliersId;

    /**
     * The base class keeps this context and returns it from getReactApplicationContext, which the
     * event-emitting methods and jumpToSet use.
     */
    public RNBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showTabHost() {

    }

    @ReactMethod
    public void hideTabHost() {

    }

    @ReactMethod
    public void showMine() {

    }

    @ReactMethod
    public void hideMine() {

    }

    @ReactMethod
    public void exception(ReadableMap map) {

    }

    @ReactMethod
    public void monitorEntityBack() {

    }

    @ReactMethod
    public void cancelMonitorEntityBack() {

    }
    /**
     * A null or empty uri ends the call before UpdateApkModule is reached. Otherwise "0" goes in
     * the first argument and size in the second, where updateVersion passes "1" and its compel
     * flag.
     */
    @ReactMethod
    public void forceUpdateApk(String uri,String size){
        if(uri==null || "".equals(uri)){
            return ;
        }
        UpdateApkModule.needUpdate("0",size,uri);
    }

    /**
     * Reports a page start and an activity resume to MobclickAgent, using the tab activity as the
     * resumed context, so nothing is recorded until that activity exists. Pair it with
     * reactViewExit for the same pageName so the page visit is closed.
     */
    @ReactMethod
    public void reactViewInto(String pageName) {
        try {
            SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
            if (supplierTabActivity == null){
                return;
            }
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onResume(supplierTabActivity);
        }catch (Exception e){
            LogUtil.logMsg("reactViewInto");
            e.printStackTrace();
        }

    }

    /**
     * Mirror of reactViewInto: ends the named page and pauses the tab activity in MobclickAgent;
     * with no tab activity the call is skipped silently.
     */
    @ReactMethod
    public void reactViewExit(String pageName) {
        try {
            SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
            if (supplierTabActivity == null){
                return;
            }
            MobclickAgent.onPageEnd(pageName);
            MobclickAgent.onPause(supplierTabActivity);
        }catch (Exception e){
            LogUtil.logMsg("reactViewExit");
            e.printStackTrace();
        }

    }

    /**
     * jsonData is not read; the only work is resetting the push message tag through JPushSet with
     * a fixed value, and any failure there is printed and swallowed.
     */
    @ReactMethod
    public void toLogin(String jsonData) {
        try{
            JPushSet.setMesTag("**");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores true in the EntityBackSp flag, and dataViewCancelMonitorEntityBack stores false, so
     * whichever of the two JS called last decides the stored value.
     */
    @ReactMethod
    public void dataViewMonitorEntityBack() {
        EntityBackSp.saveMonitorEntityBack(true);
    }

    @ReactMethod
    public void dataViewCancelMonitorEntityBack() {
        EntityBackSp.saveMonitorEntityBack(false);
    }

    /**
     * Delegates the whole shutdown to AppManager.AppExit.
     */
    @ReactMethod
    public void exitApp(){
        AppManager.getAppManager().AppExit();
    }



    /**
     * The tab activity's navigation must run on the UI thread, so the call is posted there from
     * the bridge thread; if no activity is found the request is dropped.
     */
    @ReactMethod
    public void jumpToNews(){
        try{
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.jumpToNews();
                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }

    }

    /**
     * Does no native navigation: it echoes summaryId back to JS as the "jumpToNewsDetail" event,
     * so a JS listener subscribed to that exact name must do the work.
     */
    @ReactMethod
    public void jumpToNewsDetail(String summaryId) {
        LogUtil.logMsg("推送过来的  跳到消息详情");

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("jumpToNewsDetail", summaryId);
    }

    /**
     * Sends the tab name back to JS as the "switchTab" event after logging it; emit failures are
     * printed rather than passed to the caller.
     */
    @ReactMethod
    public void switchTab(String tab){
        try {

            LogUtil.logMsg("切换tab:" +tab);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("switchTab", tab);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hiding the keyboard touches views, so it is posted to the tab activity's UI thread; without
     * that activity nothing happens.
     */
    @ReactMethod
    public void hideSoftInputMode(){
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideSoftInput();
                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }

    }

    /**
     * The main React package and its mine view may not exist yet, so both are checked inside the
     * UI runnable before inquireUserInfo reloads the user data shown there.
     */
    @ReactMethod
    public void updateHead(){
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(CreateReactViewManager.getMyMainReactPackage()!=null &&
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView()!=null){
                        CreateReactViewManager.getMyMainReactPackage().getReactMineView()
                                .inquireUserInfo();
                    }

                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }
    }

    /**
     *  maskFlag :1 显示入口
     *             其他值 隐藏入口
     * */
    @ReactMethod
    public void setNoteHide(String maskFlag) {
        // "1" sets Constant.isMask to 1 and shows the entry, and any other value, null included,
        // sets 2 and hides it. Both the flag write and the view change happen only when the mine
        // view exists, so with no mine view Constant.isMask keeps its old value.
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(CreateReactViewManager.getMyMainReactPackage()!=null &&
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView()!=null){
                        if("1".equals(maskFlag)){
                            Constant.isMask = 1;
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView().setNoteShow();
                        }else{
                            Constant.isMask = 2;
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView().setNoteHide();
                        }
                    }

                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }
    }

    /**
     * scanButton :1  打开打印入口
     *             其他值  关闭打印入口
     * */
    @ReactMethod
    public  void setPrintStatus(String scanButton){
        // "1" shows the print entry and any other value, null included, hides it. Nothing is
        // persisted here, unlike updatePerm, so the state lasts only as long as the current mine
        // view.
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(CreateReactViewManager.getMyMainReactPackage()!=null &&
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView()!=null){
                        if("1".equals(scanButton)){
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView().setPrintShow();
                        }else{
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView().setPrintHide();
                        }
                    }

                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }
    }

    /**
     * The mapping runs the other way from setNoteHide: only "2" gives isMask 2, and everything
     * else gives 1. For example, maskFlag "0" yields 2 in setNoteHide but 1 here. No view is
     * touched; the two scan flags go straight to UserSp.
     */
    @ReactMethod
    public void updatePerm(String maskFlag,String scanButton,String itemScanButton){
        if("2".equals(maskFlag)){
            Constant.isMask = 2;
        }else{
            Constant.isMask = 1;
        }
        UserSp.setScanButton(scanButton);
        UserSp.setItemScanButton(itemScanButton);
    }

    /**
     * Same guard pattern as updateHead: UI thread, then a null check on the package and mine view,
     * before the phone dialog is closed.
     */
    @ReactMethod
    public void hidePhoneDialog(){
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(CreateReactViewManager.getMyMainReactPackage()!=null &&
                            CreateReactViewManager.getMyMainReactPackage().getReactMineView()!=null){
                        CreateReactViewManager.getMyMainReactPackage().getReactMineView().hidePhoneDialog();
                    }
                }
            });
        }catch (Exception e){
            LogUtil.logMsg("当前栈中无Activity");
        }
    }

    /**
     * Stores the raw string in Constant.isLogin without parsing, so JS controls the exact value
     * other code later compares against.
     */
    @ReactMethod
    public void updateIsLoagin(String isLoagin){
        Constant.isLogin = isLoagin;
    }

    /**
     * Acts only when Build.MANUFACTURER contains "OPPO" as a case-sensitive match, so "oppo" would
     * not match. It restarts SupplierTabActivity from the current activity; on other makers, or
     * with no current activity, the call does nothing.
     */
    @ReactMethod
    public void reloadRN(){
        LogUtil.logMsg("---手机牌子"+Build.MANUFACTURER);
        if(Build.MANUFACTURER.contains("OPPO")) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if(activity == null){
                return;
            }
            Intent intent = new Intent(activity, SupplierTabActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Pure relay: data is emitted back to JS under "jumpToPrintSet" with no native handling.
     */
    @ReactMethod
    public void jumpToPrintSet(String data){
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("jumpToPrintSet", data);
    }

    /**
     * Relays msg back to JS as the "clearCache" event. Native cache clearing is done separately by
     * clearCacheSize.
     */
    @ReactMethod
    public void clearCache(String msg){
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("clearCache", msg);
    }

    /**
     * The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when
     * an activity is started from such a context. toPage starts from the current activity and
     * needs no flag.
     */
    @ReactMethod
    public void jumpToSet(){
        Intent intent = new Intent(getReactApplicationContext(), SetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * The splash is finished only when SupplierTabActivity.isLogin is false and a splash instance
     * is still registered. hideLoading runs in both cases, so the tab's loading view is cleared
     * even when the splash is left alone.
     */
    @ReactMethod
    public void closeSplash(){
        LogUtil.logMsg("SplashActivity.getSplashActivity().finish()");
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!SupplierTabActivity.isLogin && SplashActivity.getSplashActivity()!=null){
                        SplashActivity.getSplashActivity().finish();
                    }
                    activity.hideLoading();
                }
            });
        }catch (Exception e){
           LogUtil.logMsg("当前栈中无Activity");
        }

    }

    /**
     * A positive showTime goes straight to Toast.makeText as the duration. Zero or any negative
     * value falls back to LENGTH_SHORT, so showTime 0 and showTime -5 give the same short toast.
     */
    @ReactMethod
    public void toast(String toastInfo, int showTime) {
        if (showTime > 0) {
            Toast.makeText(UIUtil.getContext(), toastInfo, showTime).show();
        } else {
            Toast.makeText(UIUtil.getContext(), toastInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two permission strings are written to the "userInfo" preferences before the dialog is
     * built, so the new values are stored even if the user never confirms. The dialog uses
     * whatever activity is current, is shown through that activity's UI thread, and on confirm
     * restarts SupplierTabActivity.
     */
    @ReactMethod
    public void RNActionTypePermiss(String scanButton,String refundAuditPerm){
        GetSpInsance.saveSp("userInfo", "scanButton", scanButton);
        GetSpInsance.saveSp("userInfo", "refundAuditPerm", refundAuditPerm);
        final Activity activity = AppManager.getAppManager().currentActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("您的用户权限已发生变化");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, SupplierTabActivity.class);
                activity.startActivity(intent);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Emits "jumpToFileManager" with an empty payload; JS listens by that name and needs no data.
     */
    @ReactMethod
    public void toFileManager() {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("jumpToFileManager", "");
    }
    /**
     * Same relay with an empty payload, under the "jumpToNoteInfo" event.
     */
    @ReactMethod
    public void toNoteInfo() {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("jumpToNoteInfo", "");
    }
    /**
     * 申请读写SD卡权限
     * */
    @ReactMethod
    public void requestStorePermission(final Promise promise) {
        // RxPermissions is created and the request made inside the UI-thread runnable, bound to
        // the tab activity. requestEachCombined merges the read and write storage permissions into
        // one Permission result, so the promise settles once for the pair.
        try {
            final SupplierTabActivity activity = SupplierTabActivity.getSupplierTabActivity();
            if (activity == null){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final RxPermissions permissions = new RxPermissions(activity);
                    permissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new io.reactivex.functions.Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    // granted is true only when both storage permissions were
                                    // granted, and JS then receives "success".
                                    if (permission.granted) {
                                        promise.resolve("success");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        promise.reject("1","fail");
                                    } else {
                                        permissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        promise.reject("1","fail");
                                    }
                                }
                            });
                }
            });
        }catch (Exception e){
           e.printStackTrace();
        }

    }

    @ReactMethod
    public void toChangePwd() {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("toChangePwd", "");
    }

    /**
     * Resolves a map with one "imei" key from PhoneUniqueUtil. If reading the identifier throws,
     * the catch still resolves the same key with an empty string instead of rejecting.
     */
    @ReactMethod
    public  void getImei(Promise promise){
        try {
            if(SupplierTabActivity.getSupplierTabActivity() == null) {
                return;
            }
            WritableMap  map = Arguments.createMap();
            map.putString("imei", PhoneUniqueUtil.getUniqueStr());
            promise.resolve(map);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logMsg("获取uuid出现异常");
            WritableMap  map = Arguments.createMap();
            map.putString("imei","");
            promise.resolve(map);
        }
    }

    @ReactMethod
    public void exitLogin(){
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("exitLogin", "");
    }

    /**
     * Gson parses resultJson into LoginBean, and user data is stored only when msgCode is "0". A
     * null or malformed string, or a missing obj or body, raises an exception that is caught and
     * printed, so nothing is saved in those cases.
     */
    @ReactMethod
    public void loginResult(String  resultJson){
     try{
         Gson gson = new Gson();
         LoginBean loginBean = gson.fromJson(resultJson,LoginBean.class);
         if("0".equals(loginBean.getMsgCode())){
             String userName =loginBean.getObj().getBody().getUserName();
             String password =loginBean.getObj().getBody().getPassword();
             String userRealName =loginBean.getObj().getBody().getUserRealName();
             String headPortrait = loginBean.getObj().getBody().getHeadPortrait();
             String userType =loginBean.getObj().getBody().getUserType();
             String upPwsNum =loginBean.getObj().getBody().getUpPwsNum();
             String sex =loginBean.getObj().getBody().getSex();
             String birthday =loginBean.getObj().getBody().getBirthday();
             String mobilePhone =loginBean.getObj().getBody().getMobilePhone();
             String token=  loginBean.getObj().getBody().getToken();
             String userId = loginBean.getObj().getBody().getUserId();
             String scanButton = loginBean.getObj().getBody().getScanButton();
             String refundAuditPerm = loginBean.getObj().getBody().getRefundAuditPerm();
             String realNameAuth = loginBean.getObj().getBody().getRealNameAuth();
             String canJumpService = loginBean.getObj().getBody().getCanJumpService();
             String itemScanButton = loginBean.getObj().getBody().getItemScanButton();
             String itemRefundAuditPerm = loginBean.getObj().getBody().getItemRefundAuditPerm();
             // Keys go through UserSp.getSaveUserInfoMapKey, so the map holds storage keys rather
             // than raw field names. Adding a field means reading it from the body above and
             // adding a matching put with its key here.
             HashMap<String,String> userInfoMap = new HashMap<>();
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("userName"),userName);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("password"),password);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("userRealName"),userRealName);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("headPortrait"),headPortrait);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("userType"),userType);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("upPwsNum"),upPwsNum);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("sex"),sex);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("birthday"),birthday);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("mobilePhone"),mobilePhone);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("token"),token);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("userId"),userId);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("scanButton"),scanButton);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("refundAuditPerm"), refundAuditPerm);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("realNameAuth"), realNameAuth);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("canJumpService"), canJumpService);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("itemScanButton"), itemScanButton);
             userInfoMap.put(UserSp.getSaveUserInfoMapKey("itemRefundAuditPerm"), itemRefundAuditPerm);
             // All seventeen fields are gathered before this one save, so an exception while
             // reading the body leaves the stored user info untouched rather than half updated.
             UserSp.saveUserInfo(userInfoMap);
         }
     }catch (Exception e){
         e.printStackTrace();
     }
    }

    /**
     * Recognises only "set", "mtf" and "userinfo", and any other name is ignored. The activity
     * comes from AppManager; if it is null, startActivity throws and the catch logs only the
     * exception message.
     */
    @ReactMethod
    public void toPage(String pageName) {
        try {
            Activity activity = AppManager.getAppManager().currentActivity();
            if ("set".equals(pageName)) {
                Intent intent = new Intent(activity, SetActivity.class);
                activity.startActivity(intent);
            }
            else if ("mtf".equals(pageName)) {
                Intent intent = new Intent(activity, FirmNewActivity.class);
                // FirmNewActivity receives the page URL and title as extras.
                intent.putExtra("url", ApiUrl.SUPPLIER_DETAIL);
                intent.putExtra("title", "厂商资料");
                activity.startActivity(intent);
            }
            else if ("userinfo".equals(pageName)) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                activity.startActivity(intent);
            }
        }catch (Exception e){
            LogUtil.logMsg(e.getMessage());
        }
    }


    /**
     * Sizes the tab activity's cache directory through DataCleanManager and returns it under
     * "cache". If that throws, the promise still resolves, with "0B", so JS receives a value in
     * place of a rejection.
     */
    @ReactMethod
    public void getCacheSize(final Promise promise) {
        try {
            SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
            if (supplierTabActivity == null){
                return;
            }
            WritableMap map = Arguments.createMap();
            map.putString("cache", DataCleanManager.getCacheSize(supplierTabActivity.getCacheDir()));
            promise.resolve(map);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logMsg("获取cache出现异常");
            WritableMap  map = Arguments.createMap();
            map.putString("cache","0B");
            promise.resolve(map);
        }
    }

    /**
     * Reads "bundleCode" from BundleInfoSp. The catch branch reads the same key again and resolves
     * it, so JS gets the map even after a failure earlier in the try.
     */
    @ReactMethod
    public void getVersion(Promise promise) {
        try {
            if(SupplierTabActivity.getSupplierTabActivity() == null){
                return;
            }
            WritableMap  map = Arguments.createMap();
            map.putString("bundleCode", BundleInfoSp.getBundleValue("bundleCode"));
            promise.resolve(map);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logMsg("获取bundleCode出现异常");
            WritableMap  map = Arguments.createMap();
            map.putString("bundleCode", BundleInfoSp.getBundleValue("bundleCode"));
            promise.resolve(map);
        }
    }

    /**
     * Clearing goes through CleanMessageUtil with the tab activity as context. Errors are only
     * logged and JS is not told the result.
     */
    @ReactMethod
    public  void clearCacheSize(){
        try {
            SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
            if(supplierTabActivity == null){
                return;
            }
            CleanMessageUtil.clearAllCache(supplierTabActivity);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logMsg("清除cache出现异常");

        }
    }
    /**
     * needUpdate must run first, because the dialog that getUpdateFragmentDialog returns is then
     * given listeners whose callbacks do nothing. If the dialog is null, the NullPointerException
     * is caught and only logged.
     */
    @ReactMethod
    public  void updateVersion(String apkUrl,String compel){
        try {
            SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
            if(supplierTabActivity == null){
                return;
            }
            UpdateApkModule.needUpdate("1",compel,apkUrl);
            UpdateApkModule.getUpdateFragmentDialog().setUpdateListener(new IUpdateListener() {
                @Override
                public void closeDialog() {

                }

                @Override
                public void updateApk() {

                }
            });
            UpdateApkModule.getUpdateFragmentDialog().setNormalUpdateListener(new INormalUpdateListener() {
                @Override
                public void normalCancelUpdateApk() {

                }

                @Override
                public void normalUpdateApk() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logMsg("清除cache出现异常");

        }
    }

    /**
     * Uploads the file as a multipart field named "fileDate" together with the stored token. The
     * raw response string resolves the promise, and the error string rejects it.
     */
    @ReactMethod
    public void uploadHead(String filePath, final Promise promise){
        File file = new File(filePath);
        HashMap<String,String> parmaMap = new HashMap<>();
        parmaMap.put("token", UserSp.getToken());
        LogUtil.logMsg("-----tempfile:" +file.getAbsolutePath());
        HttpImageUpdate.update(ApiUrl.UPDATE_HEAD, parmaMap, "fileDate", file,new HttpMethod.OnDataFinish() {
            @Override
            public void OnSuccess(String response) {
                promise.resolve(response);
            }

            @Override
            public void OnError(String error) {
                promise.reject(error);
            }
        });
    }

    /**
     * Passes the file path and the tab activity to ApkUtil.installApk. Without the tab activity
     * the install is skipped and JS is not told.
     */
    @ReactMethod
    public  void install(String filePath){
        SupplierTabActivity supplierTabActivity = SupplierTabActivity.getSupplierTabActivity();
        if(supplierTabActivity == null){
            return;
        }
        ApkUtil.installApk(filePath,supplierTabActivity);

    }

}
