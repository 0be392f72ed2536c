package com.ralberia.utils.password;

/**
 * 新建密码规则：由字母、数字、英文状态下!@#$%^&*()_的特殊字符两种及以上组合组成，位数为6-20位。
 */
public class PasswordUtil {

    /**
     * True for 6-20 characters, all letters, digits or !@#$%^&*()_, using at least two of those
     * three kinds. "abc123" and "abc_!x" pass; "abcdef", "123456" and "abc 123" do not.
     */
    public static boolean checkPasswordRule(String password) {
        if (!password.matches("[A-Za-z0-9!@#$%^&*()_]{6,20}")) {
            return false;
        }
        int kinds = 0;
        if (password.matches(".*[A-Za-z].*")) kinds++;
        if (password.matches(".*[0-9].*")) kinds++;
        if (password.matches(".*[!@#$%^&*()_].*")) kinds++;
        return kinds >= 2;
    }
}
