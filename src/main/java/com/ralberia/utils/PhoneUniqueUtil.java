package com.ralberia.utils;

import android.provider.Settings;

import com.ralberia.data.phoneData.PhoneDataSp;

import java.util.UUID;

/**
 * Device-unique string sent as "uniqueNo": ANDROID_ID, or a random UUID when there is none.
 * The first value found is stored, so later calls return the same string.
 */
public class PhoneUniqueUtil {

    public static String getUniqueStr() {
        String uniqueStr = PhoneDataSp.getPhoneData();
        if (!StringUtil.isEmpty(uniqueStr)) {
            return uniqueStr;
        }
        uniqueStr = Settings.Secure.getString(UIUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtil.isEmpty(uniqueStr)) {
            uniqueStr = UUID.randomUUID().toString();
        }
        PhoneDataSp.savePhoneData(uniqueStr);
        return uniqueStr;
    }
}
