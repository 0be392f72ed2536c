/*
 * Stand-in for React Native's ReactContext: the context of a running React instance. No JS engine
 * runs here, so calls on JS modules are logged (tag "ReactNativeJS") instead of being sent.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, JavaScriptModule> jsModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** Returns the (cached) proxy for a JS module; each call on it is logged as the call JS would get. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        JavaScriptModule module = jsModules.get(jsInterface);
        if (module == null) {
            String name = jsInterface.getSimpleName();
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                        }
                        Log.i("ReactNativeJS", name + "." + method.getName() + Arrays.toString(args));
                        return null;
                    });
            jsModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }
}
