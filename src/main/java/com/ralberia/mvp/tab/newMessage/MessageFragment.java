/*
 * Embeds a React Native screen in a fragment. onCreateView inflates the layout, finds the
 * ReactRootView and starts the "sunsoft_supplier" application on route "MessageList". The start
 * call passes an initData bundle holding the token, the version name, upPwsNum, the server base
 * URL and, once only, a push message. The shared ReactInstanceManager comes from
 * CreateReactViewManager and receives this fragment's resume and pause events. Every change in the
 * fragment's visibility also writes a flag through EntityBackSp.
 */
package com.ralberia.mvp.tab.newMessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ralberia.R;
import com.ralberia.common.Constants.Constant;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.mvp.tab.maintab.SupplierActivity;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

public class MessageFragment extends Fragment implements DefaultHardwareBackBtnHandler {

    /**
     * This name is passed to the analytics page start and end calls, and it can be changed with
     * the setter.
     */
    private String currentViewName = "消息页面";

    private ReactInstanceManager mReactInstanceManager;

    private ReactRootView mReactRootView;

    public String getCurrentViewName() {
        return currentViewName;
    }

    public void setCurrentViewName(String currentViewName) {
        this.currentViewName = currentViewName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UIUtil.inflate(R.layout.fragment_message);
        initView(view);
        initDate();
        return view;
    }

    private void initView(View view) {
        mReactRootView = view.findViewById(R.id.react_native_view_message);
    }

    /**
     * This must run after initView, because startReactApplication uses the mReactRootView that
     * initView found.
     */
    public void initDate() {

        Bundle initData = new Bundle();
        initData.putString("token", UserSp.getToken());//token
        initData.putString("versionCode", VersionCodeUtil.getVersionName());//版本号
        initData.putString("upPwsNum", UserSp.getUpPwsNum());
        initData.putString("serverUrl", ApiUrl.BASE_URL);//服务器地址
        // The push payload is passed once, then the flag is cleared. A later recreation of the
        // view does not resend it. The host activity is the four-tab SupplierActivity.
        if (Constant.isJpush) {
            initData.putString("jpush", ((SupplierActivity) getActivity()).getJpushMessage());//Jpush接收消息
            Constant.isJpush = false;
        }

        Bundle bundle = new Bundle();
        bundle.putBundle("initData", initData);
        bundle.putString("initRoute", "MessageList");
        // The manager is a shared static taken from CreateReactViewManager rather than created
        // here, so every screen using it shares one instance.
        mReactInstanceManager = CreateReactViewManager.mReactInstanceManager;

        mReactRootView.startReactApplication(mReactInstanceManager, "sunsoft_supplier", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is only assigned in initDate, so these calls are skipped until the view has
        // been created.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getCurrentViewName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(getCurrentViewName());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set to false whenever the fragment starts, before any hide or show change.
        EntityBackSp.saveMonitorEntityBack(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The React app is unmounted from the shared instance before the view is discarded, and
        // the flag is then set to true.
        mReactRootView.unmountReactApplication();
        EntityBackSp.saveMonitorEntityBack(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden the flag is false, and when it is shown again the flag is
        // true.
        if (hidden) {
            EntityBackSp.saveMonitorEntityBack(false);
        } else {
            EntityBackSp.saveMonitorEntityBack(true);
        }
    }

    /**
     * Back presses that the React side hands back to the host end here and do nothing.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

}
