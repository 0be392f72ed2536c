package com.ralberia.common.api;

/**
 * 配置 接口url
 */
public class ApiUrl {
    /**
     * Server url
     */
    public static String BASE_URL = "";
    /**
     * Full server root with port and the supplier-app context path. It ends in a slash, matching
     * the relative endpoint paths below, which start without one. Change host, port or
     * context here only; the endpoint constants stay relative.
     */
    public static final String SERVER_URL ="https://server.example:8081/supplier-app/";


    /**
     * get verification code
     */
    public static String VERIFICATION_CODE = "login/validatecode.json";
    /**
     * login
     */
    public static String LOGIN = "login/login.json";
    /**
     * my service phone
     */
    public static String MY_SERVICE_PHONE = "user/getServiceTel.json";
    /**
     * Request users details (reset password)
     */
    public static String REQUEST_USER = "user/getUserDetailPassword.json";
    /**
     * user protocol
     */
    public static String USER_PROTOCAL = "user/toUserProtocolNX.json";
    /**
     * inquire old password correct
     */
    public static String INQUIRE_OLD_PW = "user/checkOldPasswordCorrect.json";
    /**
     * check phone number
     */
    public static String CHECK_PHONE_NUMBER = "send/getJudgeSendMsg.json";
    /**
     * send phone code
     */
    public static String SEND_PHONE_CODE = "send/getSendMsg.json";
    /**
     * modify password
     */
    public static String MODIFY_PASSWORD = "user/resetPassword.json";
    /**
     * update head (change or add)
     */
    public static String UPDATE_HEAD = "user/updateUserHeadPortrait.json";
    /**
     * update name (user name)
     */
    public static String UPDATE_NAME = "user/updateUserName.json";
    /**
     *login out
     */
    public static String LOGINOUT = "login/exitlogin.json";
    /**
     * change bind mobile number
     */
    public static String CHANGE_BIND_MOBILE_NUM = "user/updateMobilePhone.json";
    /**
     * change password
     */
    public static String CHANGE_PASSWORD = "user/updatePassword.json";
    /**
     * check server update and apk update
     */
    public static String UPDATE_SERVER_AND_APK = "sunVersion/checkVersion.json";
    /**
     * check bundle update
     */
    public static String UPDATE_BUNDLE = "sunVersion/checkBundleVersion.json";
    /**
     * check permission change
     */
    public static String CHECK_PERM = "login/checkPermissionChange.json";
    /**
     * AppSupplier details
     */
    public static String SUPPLIER_DETAIL = "appSupplier/toSupplierInfo.json";
    /**
     * supplier information list
     */
    public static String NEWS_INFO_LIST = "supplierInformation/getInformation.json";
    /**
     * supplier information type list
     */
    public static String NEWS_INFO_TYPE = "supplierInformationType/getInformationTypeList.json";
    /**
     * supplier information delete
     */
    public static String NEWS_INFO_DELETE = "supplierInformation/deleteInformation.json";
    /**
     * supplier information deleteCount
     */
    public static String NEWS_INFO_DELETE_COUNT = "supplierInformation/deleteInCount.json";
    /**
     * del msg out
     */
    public static String DEL_MSG_ITEM = "supplierInformation/deleteInformation.json";
    /**
     * del msg by primary key list
     */
    public static String DEL_NEWS_DETAIL = "supplierInformation/deleteByPrimaryKeyList.json";
    /**
     * users by supplier name
     */
    public static String GET_USERINFO = "user/selectUsersBySupplierName.json";
    /**
     * New province and city areas
     */
    public static String GET_PROVINCE_INFO = "supplierRegion/selectSupplierRegion.json";
    /**
     * New province and city areas
     */
    public static String GET_PROVINCE_INFO_1_1_3 = "supplierRegion/selectSupplierRegion1_1_3.json";
    /**
     * information detail list
     */
    public static String INQUIRE_NEWS_DETAIL = "supplierInformation/selectInformationList.json";
    /**
     * information detail (id inquire)
     */
    public static String INQUIRE_NEWS_DETAIL_ID = "supplierInformation/selectByPrimaryKey.json";
    /**
     * information list by title
     */
    public static String NEWS_INFO_LIST_Title = "supplierInformation/selectByTitlePrimaryKeyList.json";

    /**
     * Firm info
     */
    public static String FIRM_INFO = "appSupplier/selectSupplierDetails.json";
}
