/* Stand-in for React Native's ReactInstanceManagerBuilder: collects the settings of a ReactInstanceManager. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private String bundleAssetName;
    private String jsBundleFile;
    private String jsMainModulePath;
    private boolean useDeveloperSupport;
    private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
    private Activity currentActivity;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        this.initialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
        return this;
    }

    /**
     * Unlike React Native's builder, which asserts that an application is set and that a bundle is
     * given when developer support is off, this build checks nothing and passes nulls through.
     */
    public ReactInstanceManager build() {
        // With developer support the bundle comes from the packager, otherwise from a file or the assets.
        String bundleSource = useDeveloperSupport ? "packager: " + jsMainModulePath + ".bundle"
                : jsBundleFile != null ? jsBundleFile : "assets://" + bundleAssetName;
        return new ReactInstanceManager(application, bundleSource, packages, initialLifecycleState, currentActivity);
    }
}
