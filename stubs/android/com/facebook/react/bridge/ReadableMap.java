/* Stand-in for React Native's ReadableMap: a string-keyed map passed between native and JS. */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
