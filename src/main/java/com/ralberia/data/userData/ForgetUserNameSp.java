/*
 * Remembers a login user name in the "FORGET_USER_NAME" file. Saving writes through the editor
 * with putString and commit instead of saveSp, and reading returns "" when nothing is stored.
 */
package com.ralberia.data.userData;

import com.ralberia.data.GetSpInsance;

public class ForgetUserNameSp {

    /**
     * 获取记住的登录用户名
     *
     * @return
     */
    public static String getUsername() {
        return (String) GetSpInsance.getSpValue("FORGET_USER_NAME", "username", "");
    }

    /**
     * 保存记住的登录用户名
     *
     * @param username
     */
    public static void saveUsername(String username) {
        GetSpInsance.getEdit("FORGET_USER_NAME").putString("username", username).commit();
    }

}
