/*
 * Saves a unique phone string under "uniqueStr" in the "phoneUnique" file and reads it back. The
 * read gives "" until a value is saved, and no method here removes it.
 */
package com.ralberia.data.phoneData;

import com.ralberia.data.GetSpInsance;

public class PhoneDataSp {

    /**
     * 保存用户的手机信息
     *
     * @param uniqueStr 唯一
     */
    public static void savePhoneData(String uniqueStr) {

        GetSpInsance.saveSp("phoneUnique", "uniqueStr", uniqueStr);
    }

    /**
     * 提取用户的手机信息
     *
     * @return
     */
    public static String getPhoneData() {

        return (String) GetSpInsance.getSpValue("phoneUnique", "uniqueStr", "");
    }
}
