/*
 * Persists a default province, city and area in one preference file, "DEFAULTADDRESS", both as id
 * and name strings and as three selection indexes. Strings are read by key with "" as the default,
 * indexes with -1, and clearAddress drops both kinds at once.
 */
package com.ralberia.data.address;

import com.ralberia.data.GetSpInsance;

public class DefaultAddressSp {

    /**
     * 保存默认地址
     *
     * @param provinceId    id
     * @param provincePlace
     * @param cityId
     * @param cityPlace
     * @param areaId
     * @param areaPlace
     */
    public static void saveDefaultAddress(String provinceId, String provincePlace, String cityId, String cityPlace, String areaId, String areaPlace) {

        // The province id goes under the key spelled "proinceId", so a lookup through
        // getDeafuleAddressInfo must pass exactly that spelling.
        GetSpInsance.saveSp("DEFAULTADDRESS", "proinceId", provinceId);
        GetSpInsance.saveSp("DEFAULTADDRESS", "provincePlace", provincePlace);
        GetSpInsance.saveSp("DEFAULTADDRESS", "cityId", cityId);
        GetSpInsance.saveSp("DEFAULTADDRESS", "cityPlace", cityPlace);
        GetSpInsance.saveSp("DEFAULTADDRESS", "areaId", areaId);
        GetSpInsance.saveSp("DEFAULTADDRESS", "areaPlace", areaPlace);
    }

    /**
     * 保存默认地址某条目的标记
     *
     * @param provinceNum
     * @param cityNum
     * @param areaNum
     */
    public static void saveDefaultSelectedNum(int provinceNum, int cityNum, int areaNum) {

        // These are ints in the same file as the strings above, so read them with
        // getDeafuleAddressInfoInt rather than getDeafuleAddressInfo, whose result is cast to
        // String.
        GetSpInsance.saveSp("DEFAULTADDRESS", "defaultProvinceNum", provinceNum);
        GetSpInsance.saveSp("DEFAULTADDRESS", "defaultCityNum", cityNum);
        GetSpInsance.saveSp("DEFAULTADDRESS", "defaultAreaNum", areaNum);
    }

    /**
     * 提取默认地址中的对应key的value值
     *
     * @param key
     * @return
     */
    public static String getDeafuleAddressInfo(String key) {
        // Any of the six string keys written by saveDefaultAddress works here; a key never saved
        // returns "".
        return (String) GetSpInsance.getSpValue("DEFAULTADDRESS", key, "");
    }

    /**
     * 提取默认地址中的对应key的value值
     *
     * @param key
     * @return
     */
    public static int getDeafuleAddressInfoInt(String key) {

        // Reads the preferences directly with getInt, so -1 means no index was saved, for example
        // before saveDefaultSelectedNum or after clearAddress.
        return GetSpInsance.getSp("DEFAULTADDRESS").getInt(key, -1);
    }


    /**
     * 清除默认地址数据
     */
    public static void clearAddress() {

        // Removes the names and the indexes together, because they share the one file.
        GetSpInsance.getEdit("DEFAULTADDRESS").clear().commit();
    }


}
