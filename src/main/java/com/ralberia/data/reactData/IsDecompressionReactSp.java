/*
 * Keeps a flag that can only be set to true by saving or removed by clearing.
 * getIsDecompressionReact reports false until it is saved, and again after a clear, because the
 * clear empties the whole "isDecompressionBundle" file.
 */
package com.ralberia.data.reactData;

import com.ralberia.data.GetSpInsance;

public class IsDecompressionReactSp {

    public static void saveIsDecompressionReact() {
        GetSpInsance.saveSp("isDecompressionBundle", "decompression", true);
    }

    public static void clearIsDecompressionReact() {
        GetSpInsance.getEdit("isDecompressionBundle").clear().commit();
    }

    /**
     * 是否在解压
     *
     * @return
     */
    public static boolean getIsDecompressionReact() {

        return (boolean) GetSpInsance.getSpValue("isDecompressionBundle", "decompression", false);
    }
}
