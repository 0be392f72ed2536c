/*
 * Stores one network flag under "net" in the "NET" file. getNetInfo returns false until
 * saveNetInfo writes a value, and nothing here clears it.
 */
package com.ralberia.data.netData;

import com.ralberia.data.GetSpInsance;

public class NetSp {

    /**
     * 保存网络的数据
     * @param net 标记
     */
    public static void saveNetInfo(boolean net) {

        GetSpInsance.saveSp("NET", "net", net);
    }

    /**
     * 提取网络标记位
     *
     * @return
     */
    public static boolean getNetInfo() {

        return (boolean) GetSpInsance.getSpValue("NET", "net", false);
    }
}
