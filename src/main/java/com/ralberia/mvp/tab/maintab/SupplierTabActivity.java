/*
 * Main supplier screen: a React Native host activity that builds the shared instance manager in
 * onCreate, then mounts the "supplier" module in a ReactRootView added to rl_parent. The module
 * receives the logged-in user's stored values and a start route. onNewIntent remounts the module
 * with fresh values, while resume, pause, destroy, back presses and activity results go to the
 * instance manager. On resume, flags in JPushSp decide whether a tapped push notification is
 * opened through RNBridgeModule. On create, the user is asked to turn notifications on when they
 * are off. A static reference lets other code reach the live instance until onDestroy clears it.
 */
package com.ralberia.mvp.tab.maintab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.ReactFragmentActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.manager.AppManager;
import com.ralberia.data.ACache;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.react.MyMainReactPackage;
import com.ralberia.react.RNBridgeModule;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.umeng.analytics.MobclickAgent;

public class SupplierTabActivity extends ReactFragmentActivity implements DefaultHardwareBackBtnHandler {

    public static boolean isLogin;
    public static boolean isSplash;
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Set in initView and cleared in onDestroy, so getSupplierTabActivity returns null when no
     * instance is alive.
     */
    private static SupplierTabActivity supplierTabActivity;
    /**
     * Umeng onResume is skipped while this is empty; the default value keeps it reported.
     */
    private String currentViewName = "首页";
    /**
     * rl_parent holds the ReactRootView built in initDate; rl_loading is the loading overlay that
     * hideLoading removes.
     */
    private RelativeLayout rl_loading, rl_parent;

    public String getCurrentViewName() {
        return currentViewName;
    }

    public void setCurrentViewName(String currentViewName) {
        this.currentViewName = currentViewName;
    }

    public static SupplierTabActivity getSupplierTabActivity() {
        return supplierTabActivity;
    }

    public void hideLoading() {
        rl_loading.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance manager has to exist before initDate reads
        // CreateReactViewManager.mReactInstanceManager, so it is built ahead of the layout and
        // views.
        CreateReactViewManager.creatReactManager(this);
        setContentView(R.layout.activity_supplier);
        AppManager.getAppManager().addActivity(this);
        initView();
        initDate();
        checkNotification();
    }

    private void initView() {
        supplierTabActivity = this;
        rl_loading = findViewById(R.id.loading);
        rl_parent = findViewById(R.id.main_rl_parent);
    }

    public void initDate() {
        // Either the package or its mine view may be null, so both are checked before the phone
        // dialog is closed ahead of remounting.
        if (CreateReactViewManager.getMyMainReactPackage() != null && CreateReactViewManager.getMyMainReactPackage().getReactMineView() != null) {
            CreateReactViewManager.getMyMainReactPackage().getReactMineView().hidePhoneDialog();
        }
        // The old root view is unmounted and detached first, so only one is ever attached to
        // rl_parent and to the instance.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            rl_parent.removeView(mReactRootView);
            mReactRootView = null;
        }
        mReactRootView = new ReactRootView(this);
        rl_parent.addView(mReactRootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Values come from stored user data and Constant; startReactApplication hands this bundle
        // to the module as its initial props.
        Bundle initData = new Bundle();
        initData.putString("token", UserSp.getToken());
        initData.putString("userId", UserSp.getUserId());
        initData.putString("phone", UserSp.getPhone());
        initData.putString("versionCode", VersionCodeUtil.getVersionName());
        initData.putString("scanButton", UserSp.getScanButton());
        initData.putString("refundAuditPerm", UserSp.getRefundAuditPerm());
        initData.putString("serverUrl", ApiUrl.BASE_URL);
        initData.putString("realNameAuth", UserSp.getRealNameAuth());
        initData.putString("canJumpService", UserSp.getCanJumpService());
        initData.putString("itemScanButton", UserSp.getItemScanButton());
        initData.putString("itemRefundAuditPerm", UserSp.getItemRefundAuditPerm());
        initData.putBoolean("isUpdatePassword", Constant.isUpdatePassword);
        initData.putString("isLogin", Constant.isLogin);
        initData.putString("project", "1");
        Bundle bundle = new Bundle();
        bundle.putBundle("initData", initData);
        // When Constant.isUpdatePassword is true the module opens on "safeCertification",
        // otherwise on "IndexPage".
        if (Constant.isUpdatePassword) {
            LogUtil.logMsg("预留入口，用户安全认证");
            bundle.putString("initRoute", "safeCertification");
        } else {
            bundle.putString("initRoute", "IndexPage");
        }
        mReactInstanceManager = CreateReactViewManager.mReactInstanceManager;
        mReactRootView.startReactApplication(mReactInstanceManager, "supplier", bundle);

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logMsg("supplierTabActivity---onNewIntent");
        // initDate replaces the mounted root view, so a new intent shows the module again with the
        // current stored user values and route.
        initDate();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logMsg("supplierTabActivity---onRestart");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The head image in the React mine view is refreshed each time the activity becomes
        // visible, but only if both the package and the view exist.
        MyMainReactPackage myMainReactPackage = CreateReactViewManager.getMyMainReactPackage();
        if (myMainReactPackage != null) {
            ReactMineView reactMineView = myMainReactPackage.getReactMineView();
            if (reactMineView != null) {
                reactMineView.updateHead();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
        // True unless setCurrentViewName was given an empty string; onPause calls
        // MobclickAgent.onPause without this check.
        if (!"".equals(getCurrentViewName())) {
            MobclickAgent.onResume(this);
        }
        // This flag is only cleared here, with a log entry; no navigation happens for it in this
        // method.
        if (JPushSp.getJushClickAndBackToTab()) {//应用没在后台运行，点击通知进入详情页后，返回主页面，切刀消息
            LogUtil.logMsg("应用没在后台运行，点击通知进入详情页后，返回主页面，切刀消息");
            JPushSp.saveJushClickAndBackToTab(false);
        }
        // A tapped status-bar notification opens its detail page, and then the flag is cleared so
        // the next resume does not open it again.
        if (JPushSp.getJushClickStatusBar()) {
            LogUtil.logMsg("点击了极光推送的状态栏--------------------");
            jumpNewsDetailPage();
            JPushSp.saveJushClickStatusBar(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance manager is told the host is gone before the root view is unmounted and the
        // static reference is cleared.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        LogUtil.logMsg("主tab的onDestory");
        supplierTabActivity = null;
        // The destroy flag is set on every destroy. appIsKilled is therefore recorded only if the
        // flag was already true when this destroy began, for instance because an earlier destroy
        // left it set.
        if (JPushSp.getSupplierTabDestory()) {
            JPushSp.saveAppIsKilled(true);//记录供应商首页页面的声明周期onDestory()方法是否被走了
        }
        JPushSp.saveSupplierTabDestory(true);
    }

    @Override
    public void onBackPressed() {
        // With a manager present, back presses go to React first; the activity's own back handling
        // runs only when there is no manager.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }


    private void jumpNewsDetailPage() {
        // isJpush stays true if the package or the bridge module is missing, because jumpToNews
        // resets it only just before the bridge call.
        Constant.isJpush = true;
        jumpToNews();
    }


    public void jumpToNews() {
        // Exceptions from looking up the bridge or opening the detail page are caught and printed,
        // so a failed jump does not throw out of onResume.
        try {
            MyMainReactPackage myMainReactPackage = CreateReactViewManager.getMyMainReactPackage();
            if (myMainReactPackage != null) {
                RNBridgeModule rnBridgeModule = myMainReactPackage.getRnBridgeModule();
                if (rnBridgeModule != null) {
                    Constant.isJpush = false;
                    rnBridgeModule.jumpToNewsDetail(getJpushMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public String getJpushMessage() {
        // The cache is keyed by the latest tapped notice ID from JPushSp, and the string stored
        // under that key is what jumpToNewsDetail receives.
        return ACache.get(this).getAsString(JPushSp.getJpushNoticeId());//最新点击的通知的ID
    }


    public void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    private void checkNotification() {
        // Runs once per onCreate; when notifications are already enabled, no dialog is shown.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton("去设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Intent intent = new Intent();
                                    // The settings screen depends on SDK level, checked from
                                    // newest down. O and later use
                                    // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE.
                                    // Lollipop to N use the same action given as a string, with
                                    // app_package and app_uid extras. KitKat opens the app details
                                    // page. SDK 20 fails the first three tests and lands in the
                                    // last branch, which any level from ICE_CREAM_SANDWICH_MR1 up
                                    // would also reach.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);//跳转到通知
                                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                        intent.putExtra("app_package", getPackageName());
                                        intent.putExtra("app_uid", getApplicationInfo().uid);
                                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    }
                                    startActivity(intent);
                                }
                            })
                    .create();
            dialog.show();
            // Button colors are set after show(), because AlertDialog creates its button views
            // only when it is first shown.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }
}
