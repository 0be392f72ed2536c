package com.ralberia.data.userData;

import com.ralberia.data.GetSpInsance;

import java.util.Map;

/**
 * The logged-in user's info and permission flags, all kept as strings in the "userInfo" store
 * under the field names of the login reply (userName, token, userId, mobilePhone, ...). The
 * getters return "" for a field that is unset.
 */
public class UserSp {

    /**
     * Saves every entry of a map built with getSaveUserInfoMapKey keys; fields not in the map
     * keep their values.
     */
    public static void saveUserInfo(Map<String, String> userInfo) {
        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            GetSpInsance.saveSp("userInfo", entry.getKey(), entry.getValue());
        }
    }

    /**
     * The store key for a user info field, to use in the map handed to saveUserInfo.
     * Fields are stored under their own names, so "token" is kept under "token".
     */
    public static String getSaveUserInfoMapKey(String field) {
        return field;
    }

    /** Replaces one user info field, e.g. changeUserInfo("mobilePhone", newMobile). */
    public static void changeUserInfo(String key, String value) {
        GetSpInsance.saveSp("userInfo", key, value);
    }

    /** Empties the whole "userInfo" store. */
    public static void clearUserInfo() {
        GetSpInsance.getSp("userInfo").edit().clear().commit();
    }

    private static String get(String key) {
        return (String) GetSpInsance.getSpValue("userInfo", key, "");
    }

    public static String getToken() {
        return get("token");
    }

    public static String getUserId() {
        return get("userId");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getRealName() {
        return get("userRealName");
    }

    public static String getHeadPortrait() {
        return get("headPortrait");
    }

    public static String getMobilePhone() {
        return get("mobilePhone");
    }

    /** The user's phone number handed to the React Native side: the stored mobilePhone. */
    public static String getPhone() {
        return get("mobilePhone");
    }

    public static String getSupplierName() {
        return get("supplierName");
    }

    public static String getUpPwsNum() {
        return get("upPwsNum");
    }

    public static String getRealNameAuth() {
        return get("realNameAuth");
    }

    public static String getCanJumpService() {
        return get("canJumpService");
    }

    /** "1" shows the scan (print) entry. */
    public static void setScanButton(String scanButton) {
        GetSpInsance.saveSp("userInfo", "scanButton", scanButton);
    }

    public static String getScanButton() {
        return get("scanButton");
    }

    public static void setItemScanButton(String itemScanButton) {
        GetSpInsance.saveSp("userInfo", "itemScanButton", itemScanButton);
    }

    public static String getItemScanButton() {
        return get("itemScanButton");
    }

    public static void setRefundAuditPerm(String refundAuditPerm) {
        GetSpInsance.saveSp("userInfo", "refundAuditPerm", refundAuditPerm);
    }

    public static String getRefundAuditPerm() {
        return get("refundAuditPerm");
    }

    public static void setItemRefundAuditPerm(String itemRefundAuditPerm) {
        GetSpInsance.saveSp("userInfo", "itemRefundAuditPerm", itemRefundAuditPerm);
    }

    public static String getItemRefundAuditPerm() {
        return get("itemRefundAuditPerm");
    }

    /**
     * The login page's agreement checkbox. It lives in its own "userCheck" store so that logging
     * out (clearUserInfo) keeps it.
     */
    public static void putIsCheck(boolean isCheck) {
        GetSpInsance.saveSp("userCheck", "isCheck", isCheck);
    }

    /** @return false until putIsCheck(true) has been called */
    public static boolean getIsCheck() {
        return (boolean) GetSpInsance.getSpValue("userCheck", "isCheck", false);
    }
}
