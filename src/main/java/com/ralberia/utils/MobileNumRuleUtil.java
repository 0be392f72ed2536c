/*
 * Checks that a phone number fits a fixed pattern, and marks typed digits for red HTML display.
 */
package com.ralberia.utils;

import android.text.TextUtils;

public class MobileNumRuleUtil {

    /**
     * Null fails at once; otherwise the number must have 11 characters, start with 1 and have a
     * second character other than 1, 2, 6 or 9, so 13812345678 passes and 12812345678 fails.
     */
    public static boolean checkMobileNumRule(String mobileNum) {

        boolean isPhone = true;

        if (mobileNum == null) {
            return false;
        }

        if (mobileNum.length() != 11) {
            isPhone = false;
        }

        if (!mobileNum.startsWith("1")) {
            isPhone = false;
        }

        // 第二位为1、2、6、9的号码不合规
        if (mobileNum.length() == 11) {
            String secondNumStr = mobileNum.substring(1, 2);
            if (!TextUtils.isEmpty(secondNumStr)) {
                if ("1".equals(secondNumStr) || "2".equals(secondNumStr) || "6".equals(secondNumStr) || "9".equals(secondNumStr)) {
                    isPhone = false;
                }
            }
        }

        return isPhone;
    }

    /**
     * @function：把输入的手机号码修改为红色
     */
    public static String addPhoneColor(String inputPhoneNum) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(inputPhoneNum)) {
            // Each character gets its own font tag, so 13 becomes two tagged digits; null or empty
            // input returns an empty string.
            for (int i = 0; i < inputPhoneNum.length(); i++) {
                char c = inputPhoneNum.charAt(i);
                String colorNum = "<font color='#F65E5D'>" + c + "</font>";
                stringBuilder.append(colorNum);
            }
        }
        return stringBuilder.toString();
    }
}
