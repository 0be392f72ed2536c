/*
 * Supplies one native module and one view manager to the React instance and keeps both so native
 * code can reach them. Each create call builds a fresh object and overwrites the stored one, so a
 * getter returns the object from the latest call.
 */
package com.ralberia.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ralberia.mvp.tab.maintab.ReactMineView;

import java.util.Collections;
import java.util.List;

/**
 * @function：应用自己的React包，注册RNBridgeModule和RCTMineView，并保留它们供原生代码调用
 * Both getters return null until the React instance has asked this package for its modules/views.
 */
public class MyMainReactPackage implements ReactPackage {

    private RNBridgeModule rnBridgeModule;
    private ReactMineView reactMineView;

    public RNBridgeModule getRnBridgeModule() {
        return rnBridgeModule;
    }

    public ReactMineView getReactMineView() {
        return reactMineView;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A later call replaces this field, so a reference fetched earlier may still point at the
        // old module.
        rnBridgeModule = new RNBridgeModule(reactContext);
        return Collections.<NativeModule>singletonList(rnBridgeModule);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        reactMineView = new ReactMineView();
        return Collections.<ViewManager>singletonList(reactMineView);
    }
}
