/*
 * Embeds the React app "sunsoft_supplier" in the home tab and starts it on route IndexPage. The
 * user's token, app version name, upPwsNum and server base URL are passed in as initial props. It
 * reuses the ReactInstanceManager held statically by CreateReactViewManager instead of building
 * its own. It forwards its own resume and pause to that manager as host events, and unmounts the
 * root view when its view is destroyed.
 */
package com.ralberia.mvp.tab.home;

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
import com.ralberia.data.userData.UserSp;
import com.ralberia.react.loadreact.CreateReactViewManager;
import com.ralberia.utils.UIUtil;
import com.ralberia.utils.VersionCodeUtil;

/**
 * 首页fragment: shows the shared "sunsoft_supplier" JS app on its home route (IndexPage).
 */
public class HomeFragment extends Fragment implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = UIUtil.inflate(R.layout.fragment_home);
        mReactRootView = view.findViewById(R.id.react_native_view);
        // initDate uses mReactRootView, so it must run after the root view is looked up above.
        initDate();
        return view;
    }

    public void initDate() {
        Bundle initData = new Bundle();
        initData.putString("token", UserSp.getToken());
        initData.putString("versionCode", VersionCodeUtil.getVersionName());
        initData.putString("upPwsNum", UserSp.getUpPwsNum());
        initData.putString("serverUrl", ApiUrl.BASE_URL);
        Bundle bundle = new Bundle();
        // The JS side gets these as props: initData carries the session values and initRoute picks
        // the first screen.
        bundle.putBundle("initData", initData);
        bundle.putString("initRoute", "IndexPage");
        // If the shared manager is still null here, onResume and onPause skip their host calls.
        mReactInstanceManager = CreateReactViewManager.mReactInstanceManager;
        mReactRootView.startReactApplication(mReactInstanceManager, "sunsoft_supplier", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this makes the fragment the back handler, so invokeDefaultOnBackPressed runs
            // when JS does not consume back.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the JS app is detached from this root view; the shared instance manager is left
        // running.
        mReactRootView.unmountReactApplication();
    }

    /**
     * Empty like the other React tabs: when JS does not handle back, nothing happens here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }
}
