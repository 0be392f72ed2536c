/*
 * Stand-in for React Native's ReactInstanceManager. No JS engine can run on the JVM, so the
 * instance is the ReactApplicationContext plus the native modules and view managers of its
 * packages; what would reach JS is logged (tag "ReactNativeJS").
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private static final String TAG = "ReactNativeJS";
    private final Application application;
    private final String bundleSource;
    private final List<ReactPackage> packages;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, String bundleSource, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState, Activity currentActivity) {
        this.application = application;
        this.bundleSource = bundleSource;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
        this.currentActivity = currentActivity;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** The context of the running instance, or null until a root view has started it. */
    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    /** Called by ReactRootView: builds the context and the packages' modules once, then runs the app. */
    void attachRootView(ReactRootView rootView) {
        if (currentReactContext == null) {
            currentReactContext = new ReactApplicationContext(application);
            List<String> modules = new ArrayList<>();
            List<String> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
                    modules.add(module.getName());
                }
                for (ViewManager viewManager : reactPackage.createViewManagers(currentReactContext)) {
                    viewManagers.add(viewManager.getName());
                }
            }
            Log.i(TAG, "Loading bundle " + bundleSource + "; native modules " + modules + ", view managers " + viewManagers);
        }
        Log.i(TAG, "Running application \"" + rootView.getJSModuleName() + "\" with props " + rootView.getAppProperties());
    }

    void detachRootView(ReactRootView rootView) {
        Log.i(TAG, "Unmounting application \"" + rootView.getJSModuleName() + "\"");
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        defaultBackButtonImpl = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    /** Without a running instance back goes to the default handler; otherwise it is JS's hardwareBackPress event. */
    public void onBackPressed() {
        if (currentReactContext == null) {
            if (defaultBackButtonImpl != null) {
                defaultBackButtonImpl.invokeDefaultOnBackPressed();
            }
        } else {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
    }

    /** No native module registered here listens for activity results, so the result is only logged. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "Activity result " + requestCode + "/" + resultCode + " for " + activity.getClass().getSimpleName());
    }
}
