/*
 * Stand-in for React Native's ReactActivity: an AppCompat activity that shows the JS component
 * named by getMainComponentName in a ReactRootView and forwards its lifecycle and back key to the
 * React instance. Subclasses that return no name manage their own root views.
 */
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView reactRootView;

    /** Name of the component registered by JS; null means this activity starts none. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainComponentName = getMainComponentName();
        if (mainComponentName != null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setBundleAssetName("index.android.bundle")
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .setCurrentActivity(this)
                    .build();
            reactRootView = new ReactRootView(this);
            reactRootView.startReactApplication(reactInstanceManager, mainComponentName, null);
            setContentView(reactRootView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            reactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
