/*
 * Maps the login reply onto nested holders: msgCode at the top, then obj with the title message
 * and one body with the user's details and permission flags. Gson fills the private fields by
 * matching their names to JSON keys, since none has a setter, and leaves a field null when its key
 * is absent.
 */
package com.ralberia.enity.net.login;

/**
 * Login reply; obj.body holds the user info and permission flags that UserSp stores.
 */
public class LoginBean {
    private String msgCode;
    private ObjBean obj;

    public String getMsgCode() {
        return msgCode;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String title;
        private BodyBean body;

        public String getTitle() {
            return title;
        }

        public BodyBean getBody() {
            return body;
        }

        /**
         * All seventeen fields are Strings, including flags and counts such as upPwsNum, so any
         * check on them is a string comparison made by the caller, and a missing key reads as null
         * rather than false or zero.
         */
        public static class BodyBean {
            private String userName;
            private String password;
            private String userRealName;
            private String headPortrait;
            private String userType;
            private String upPwsNum;
            private String sex;
            private String birthday;
            private String mobilePhone;
            private String token;
            private String userId;
            /**
             * These two flags and the two item-level ones below share their names with the flags
             * in PermBean's body, so a later permission check reports values for the same keys.
             */
            private String scanButton;
            private String refundAuditPerm;
            private String realNameAuth;
            private String canJumpService;
            private String itemScanButton;
            private String itemRefundAuditPerm;

            public String getUserName() {
                return userName;
            }

            public String getPassword() {
                return password;
            }

            public String getUserRealName() {
                return userRealName;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getUserType() {
                return userType;
            }

            public String getUpPwsNum() {
                return upPwsNum;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            /**
             * token and userId also appear under the same names in UserInfoBean's body.
             */
            public String getToken() {
                return token;
            }

            public String getUserId() {
                return userId;
            }

            public String getScanButton() {
                return scanButton;
            }

            public String getRefundAuditPerm() {
                return refundAuditPerm;
            }

            public String getRealNameAuth() {
                return realNameAuth;
            }

            public String getCanJumpService() {
                return canJumpService;
            }

            public String getItemScanButton() {
                return itemScanButton;
            }

            public String getItemRefundAuditPerm() {
                return itemRefundAuditPerm;
            }
        }
    }
}
