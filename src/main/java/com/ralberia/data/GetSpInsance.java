package com.ralberia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralberia.application.MainApplication;

/**
 * Shared access to the app's SharedPreferences stores, one store per name, all private to the
 * app. Writes commit synchronously.
 */
public class GetSpInsance {

    public static SharedPreferences getSp(String store) {
        return MainApplication.getContext().getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEdit(String store) {
        return getSp(store).edit();
    }

    public static void saveSp(String store, String key, String value) {
        getSp(store).edit().putString(key, value).commit();
    }

    public static void saveSp(String store, String key, boolean value) {
        getSp(store).edit().putBoolean(key, value).commit();
    }

    public static void saveSp(String store, String key, int value) {
        getSp(store).edit().putInt(key, value).commit();
    }

    public static void saveSp(String store, String key, long value) {
        getSp(store).edit().putLong(key, value).commit();
    }

    /**
     * Reads key as a String when the default is one, else as a boolean; the default itself comes
     * back when the key is unset.
     */
    public static Object getSpValue(String store, String key, Object defaultValue) {
        SharedPreferences sp = getSp(store);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        return sp.getBoolean(key, (Boolean) defaultValue);
    }
}
