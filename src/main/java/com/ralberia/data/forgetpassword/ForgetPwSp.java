/*
 * Keeps two strings for the password-recovery flow in the "ForgetPw" file: the account name
 * entered first and the phone number returned by the server. Each reads back as "" when it is
 * unset.
 */
package com.ralberia.data.forgetpassword;

import com.ralberia.data.GetSpInsance;

public class ForgetPwSp {
	
	 /**
     * 首次输入的账号
     * @param inputName
     */
    public static void savePreviousInputName(String inputName) {

        GetSpInsance.saveSp("ForgetPw", "inputName", inputName);
    }

    public static String getPreviousInputName() {

        return (String) GetSpInsance.getSpValue("ForgetPw", "inputName", "");
    }

    /**
     * 进入第二环节时，就清除上次输入的账号
     */
    public static void clearPreviousInputName() {

        // Writes "" instead of removing the key, so getPreviousInputName returns "" in both cases,
        // and the phone entry in the same file is left in place.
        GetSpInsance.saveSp("ForgetPw", "inputName", "");
    }
    
    /**
     * 保存服务器返回的手机号
     * @param phone
     */
    public static void savePhone(String phone) {

        GetSpInsance.saveSp("ForgetPw", "phone", phone);
    }

    public static String getPhone() {

        return (String) GetSpInsance.getSpValue("ForgetPw", "phone", "");
    }


}
