/* Stand-in for React Native's JavaOnlyMap: a WritableMap backed by a plain HashMap. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Only strings; React Native's JavaOnlyMap also stores numbers and maps.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> map = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) map.get(name);
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
