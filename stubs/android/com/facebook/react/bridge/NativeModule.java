/* Stand-in for React Native's NativeModule: a native object registered under a name for JS. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
