/* Stand-in for React Native's DeviceEventManagerModule: holds the JS device event emitter interface. */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    /** JS module that receives native events; obtained with ReactContext.getJSModule. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
