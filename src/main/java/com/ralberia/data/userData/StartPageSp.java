/*
 * Records passage of the start page as a string, not a boolean, so callers compare text. The
 * default "false" is returned while nothing is stored.
 */
package com.ralberia.data.userData;

import com.ralberia.data.GetSpInsance;

public class StartPageSp {

    /**
     * 保存是否已通过启动页的标记
     * @param isPassStartPage
     */
    public static void saveIsPassStartPage(String isPassStartPage){
        GetSpInsance.saveSp("startPage","isPassStartPage" , isPassStartPage);
    }

    /**
     * 提取是否已通过启动页的标记
     * @return 默认为"false"
     */
    public static String isPassStartPage(){
        return (String) GetSpInsance.getSpValue("startPage","isPassStartPage" ,"false");
    }

    /**
     * Despite its name, this empties only the "startPage" file, after which isPassStartPage
     * returns "false" again.
     */
    public static void clearLogin(){
        GetSpInsance.getEdit("startPage").clear().commit();
    }
}
