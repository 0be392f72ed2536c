/*
 * Shows a statistics screen rendered by React Native inside a fragment. onCreateView inflates the
 * layout and picks out its ReactRootView. It then starts the "sunsoft_supplier" module on the
 * shared instance manager held by CreateReactViewManager, passing the user token, version name,
 * upPwsNum and server URL, plus the "StatisticPage" route. Resume and pause go to that manager and
 * to Umeng page tracking, and EntityBackSp's monitor flag is cleared on start and set again when
 * the view is destroyed.
 */
package com.ralberia.mvp.tab.data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.ralberia.R;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.data.entityback.EntityBackSp;
import com.ralberia.data.userData.UserSp;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

/**
 * 数据统计fragment
 */

public class DataFragment extends Fragment implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Page name reported to Umeng in onPageStart and onPageEnd; changing it between resume and
     * pause would end a different page from the one that was started.
     */
    private String currentViewName = "数据页面";

    public String getCurrentViewName() {
        return currentViewName;
    }

    public void setCurrentViewName(String currentViewName) {
        this.currentViewName = currentViewName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = UIUtil.inflate(R.layout.fragment_home);
        // initView must run first, because initDate calls startReactApplication on the root view
        // that initView looks up.
        initView(view);
        initDate();
        return view;
    }

    private void initView(View view) {
        mReactRootView = view.findViewById(R.id.react_native_view);
    }

    public void initDate() {
        Bundle initData = new Bundle();
        initData.putString("token",  UserSp.getToken());
        initData.putString("versionCode", VersionCodeUtil.getVersionName());
        initData.putString("upPwsNum",  UserSp.getUpPwsNum());
        initData.putString("serverUrl", ApiUrl.BASE_URL);
        Bundle bundle = new Bundle();
        bundle.putBundle("initData", initData);
        // initRoute selects the first screen inside the React module, while initData carries the
        // session values it starts with.
        bundle.putString("initRoute", "StatisticPage");
        mReactInstanceManager = CreateReactViewManager.mReactInstanceManager;
        mReactRootView.startReactApplication(mReactInstanceManager, "sunsoft_supplier", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is copied from a static field of CreateReactViewManager, so it can still be
        // null here and is checked before use.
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
    public void invokeDefaultOnBackPressed() {

    }

    @Override
    public void onStart() {
        super.onStart();
        EntityBackSp.saveMonitorEntityBack(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance manager lives in a static field rather than in this fragment, so the module
        // is unmounted from this root view when the view goes away.
        mReactRootView.unmountReactApplication();
        EntityBackSp.saveMonitorEntityBack(true);
    }
}
