/*
 * Stores the logged-in user name under "loginedusername" in the "LOGINED_USER_NAME" file, kept
 * apart from the remembered name in "FORGET_USER_NAME". The read returns "" when unset, and there
 * is no clear method.
 */
package com.ralberia.data.userData;

import com.ralberia.data.GetSpInsance;

public class UserNameSp {

    /**
     * 获取登录用户名
     *
     * @return
     */
    public static String getLoginedUsername() {
        return (String) GetSpInsance.getSpValue("LOGINED_USER_NAME", "loginedusername", "");
    }

    /**
     * 保存登录用户名
     *
     * @param loginedUsername
     */
    public static void saveLoginedUsername(String loginedUsername) {
        GetSpInsance.getEdit("LOGINED_USER_NAME").putString("loginedusername", loginedUsername).commit();
    }

}
