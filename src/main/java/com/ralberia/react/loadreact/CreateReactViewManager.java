/*
 * Builds a React Native runtime manager and keeps it in a static field for other code to reach.
 * creatReactManager reads a stored bundle directory and bundle name from BundleInfoSp. It then
 * builds the manager either from the bundle packaged in the app's assets or from a bundle file on
 * disk. Both branches register the same native packages in the same order. The app's own package
 * is kept in a static field, so the instance registered with the manager can be fetched later
 * through getMyMainReactPackage.
 */
package com.ralberia.react.loadreact;

import android.app.Activity;

import com.beefe.picker.PickerViewPackage;
import com.codemotionapps.reactnativedarkmode.DarkModePackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.ralberia.application.MainApplication;
import com.ralberia.data.reactData.BundleInfoSp;
import com.ralberia.react.MyMainReactPackage;
import com.reactlibrary.RNReactNativeDocViewerPackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.syanpicker.RNSyanImagePickerPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import org.reactnative.camera.RNCameraPackage;

/**
 * @function：创建ReactNative原生容器的管理类
 */
public class CreateReactViewManager {

    /**
     * Replaced on every call to creatReactManager, so readers see whichever manager was built
     * last.
     */
    public static ReactInstanceManager mReactInstanceManager;
    public static ReactInstanceManager mReactInstanceManager2;
    private static boolean SHUTDOWN_TOAST = false;
    private static boolean SHUTDOWN_LOG = false;

    /**
     * Set anew on each build, so the getter returns the package registered with the current
     * mReactInstanceManager, or null before the first build.
     */
    private static MyMainReactPackage myMainReactPackage;

    public static MyMainReactPackage getMyMainReactPackage() {
        return myMainReactPackage;
    }

    /**
     * @function:创建加载React的容器
     */
    public static void creatReactManager(Activity activity) {
        String bundlePath = BundleInfoSp.getBundleValue("fileStr");
        String bundleName = BundleInfoSp.getBundleValue("bundleName");
        // Created before the builder runs so the same object is both added as a package and
        // exposed through getMyMainReactPackage.
        myMainReactPackage = new MyMainReactPackage();
        if (bundlePath == "") {
            // Asset branch: loads index.android.bundle packaged inside the app, with developer
            // support off, RESUMED as the initial lifecycle state and the given activity attached
            // as current.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(MainApplication.getInstance())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModulePath("index.android")
                    .addPackage(myMainReactPackage)
                    .addPackage(new PickerViewPackage())
                    .addPackage(new RNCameraPackage())
                    // 通过react文件目录路径读取文件
                    .addPackage(new RNFSPackage())
                    // 阅读PDF文档预览
                    .addPackage(new RNReactNativeDocViewerPackage())
                    // 获取网络状态信息
                    .addPackage(new NetInfoPackage())
                    // WebView组件
                    .addPackage(new RNCWebViewPackage())
                    // 获取安全区信息
                    .addPackage(new SafeAreaContextPackage())
                    // 获取手机是否是暗黑模式
                    .addPackage(new DarkModePackage())
                    // 处理View的手势
                    .addPackage(new RNGestureHandlerPackage())
                    .addPackage(new RNSyanImagePickerPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .setCurrentActivity(activity)
                    .build();

        } else {
            // File branch: the path is built as directory/name/index.android.bundle, so a stored
            // directory files/usebundle with name home resolves to
            // files/usebundle/home/index.android.bundle, and the unzipped bundle must sit in a
            // folder named after the bundle.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(MainApplication.getInstance())
                    .setJSBundleFile(bundlePath + "/" + bundleName + "/" + "index.android.bundle")
                    .setJSMainModulePath("index.android")
                    .addPackage(myMainReactPackage)
                    .addPackage(new PickerViewPackage())
                    .addPackage(new RNCameraPackage())
                    .addPackage(new RNFSPackage())
                    .addPackage(new RNReactNativeDocViewerPackage())
                    .addPackage(new NetInfoPackage())
                    .addPackage(new RNCWebViewPackage())
                    .addPackage(new SafeAreaContextPackage())
                    .addPackage(new DarkModePackage())
                    .addPackage(new RNGestureHandlerPackage())
                    .addPackage(new RNSyanImagePickerPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .setCurrentActivity(activity)
                    .build();
        }
    }
}
