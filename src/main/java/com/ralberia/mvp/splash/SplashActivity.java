/*
 * Hosts the launch screen. onCreate stores the instance in a static field and closes a duplicate
 * launcher start when the activity is not the task root; initFragment writes a set of startup
 * flags and adds SplashFragment. onResume gates the rest on privacy consent. While
 * SharedPreferencesUtil.getIsShowPrivacy returns false, the privacy dialog is shown, and accepting
 * it initialises UMConfigure, saves the consent and asks the fragment to load data. Otherwise each
 * resume does those steps directly. Loading runs only while HttpMethod reports no cache, and
 * onDestroy clears that flag and the static reference.
 */
package com.ralberia.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralberia.application.MainApplication;
import com.ralberia.common.manager.MyFragmentManager;
import com.ralberia.common.net.checknet.CheckNet;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.data.address.AddressDialogSp;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.jpush.JPushSp;
import com.ralberia.data.netData.NetSp;
import com.ralberia.data.userData.StartPageSp;
import com.ralberia.mvp.base.BaseActivity;
import com.ralberia.mvp.tab.maintab.SupplierTabActivity;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.SharedPreferencesUtil;
import com.ralberia.widget.CustomPrivacyDialog;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseActivity {

    /**
     * Read and written by other classes through the accessors; nothing in this class changes it.
     */
    private boolean isDialogChange = false;

    private SplashFragment splashFragment;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older splash does not unset a newer one.
     */
    private static SplashActivity splashActivity;
    private boolean isShowPrivacy;
    private CustomPrivacyDialog noTitleDialog;

    public boolean isDialogChange() {
        return isDialogChange;
    }

    public void setDialogChange(boolean dialogChange) {
        isDialogChange = dialogChange;
    }

    public static SplashActivity getSplashActivity() {
        return splashActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        SupplierTabActivity.isSplash = true;
        // When the launcher starts a second splash on top of an existing task, this copy finishes,
        // so the running screens return instead of the app restarting.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    @Override
    protected void clearData() {

    }

    @Override
    protected void initFragment() {
        // The flags are written before the fragment is added, so they are in place when the
        // fragment starts.
        initRequiredElement();
        if (splashFragment == null) {
            splashFragment = new SplashFragment();
        }
        MyFragmentManager.addFragmentNoBack(this, getBaseFrameLayoutId(), splashFragment);
    }


    @Override
    protected void initSubData() {

    }

    @Override
    protected void handleActivityKilledException() {

    }

    @Override
    protected void haveNetrefreshData() {
        // Runs when the network returns. It loads only if the fragment exists and the cache flag
        // is false.
        if (splashFragment == null) {
            return;
        }
        if (!HttpMethod.isHaveCache()) {
            splashFragment.initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logMsg("闪屏页面onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.isClickHome = false;
        // Checked on every resume. showPrivacyDialog still creates at most one dialog per activity
        // instance.
        isShowPrivacy = SharedPreferencesUtil.getIsShowPrivacy(this);
        if(!isShowPrivacy){
            showPrivacyDialog();
        }else{
            // With consent given, analytics init and the load run on each resume, and the load is
            // repeated only while the cache flag stays false.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            if (!HttpMethod.isHaveCache()) {
                splashFragment.initData();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        LogUtil.logMsg("--------Home键");
        // Marks that the user left via Home; onResume and onDestroy reset it to false.
        MainApplication.isClickHome = true;
        super.onUserLeaveHint();
    }

    @Override
    protected void isFinishCurrentActivity() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache flag, so the next splash instance loads data again.
        HttpMethod.setIsHaveCache(false);
        MainApplication.isClickHome = false;
        if (splashActivity == this) {
            splashActivity = null;
        }
    }

    private void initRequiredElement() {
        // Stored as the string "true", not a boolean. The next line records network availability
        // once at startup.
        StartPageSp.saveIsPassStartPage("true");
        EntityBackSp.saveMonitorEntityBack(true);
        NetSp.saveNetInfo(CheckNet.isHaveNetWork());
        AddressDialogSp.saveAddressDialogIsBounceUp(false);
        JPushSp.saveAppIsStartSplash(false);
        JPushSp.saveAppIsKilled(false);
        JPushSp.saveSupplierTabDestory(true);
        HttpMethod.setIsSplash(true);
    }

    private void showPrivacyDialog() {
        // Guards against a second dialog, since onResume calls this repeatedly.
        if (noTitleDialog != null) {
            return;
        }
        noTitleDialog = new CustomPrivacyDialog(this, 0);
        noTitleDialog.show();
        // Accepting initialises analytics, saves consent, then loads. Exceptions from the load are
        // printed, so the accept action still completes.
        noTitleDialog.setOnSubmitClick(() -> {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            SharedPreferencesUtil.saveFirstShowPrivacy(this);
            try {
                if (!HttpMethod.isHaveCache()) {
                    splashFragment.initData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Declining only finishes the activity. Consent is not saved, so the dialog returns on the
        // next start.
        noTitleDialog.setOnCancelClick(new CustomPrivacyDialog.onCancelClickListener() {
            @Override
            public void onCancelClick() {
                finish();
            }
        });

        // The back key ends the whole process with System.exit(0) instead of dismissing the
        // dialog; other keys return false and pass through.
        noTitleDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK){
                System.exit(0);
            }
            return false;
        });
        // Touches outside the dialog do not close it, so the only ways out are the two buttons or
        // back.
        noTitleDialog.setCanceledOnTouchOutside(false);
    }

}
