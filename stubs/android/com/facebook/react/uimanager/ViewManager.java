/* Stand-in for React Native's ViewManager: creates the native views of one JS component type. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeModule;

public abstract class ViewManager<T extends View> implements NativeModule {
    /** What the UI manager calls for each view of this type that JS renders. */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
