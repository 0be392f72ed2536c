/*
 * Holds the parsed reply of an account lookup: msgCode at the top, then obj with a title message
 * and one body holding the account's userId, token and mobilePhone. Gson fills the setter-less
 * fields by matching their names to the JSON keys.
 */
package com.ralberia.enity.net.forgetPassword;

/**
 * Reply to looking up an account for a password reset; obj.body holds the account.
 */
public class UserInfoBean {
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
         * body is a single object, not a list, so one lookup yields one account.
         */
        public static class BodyBean {
            private String userId;
            private String token;
            private String mobilePhone;

            public String getUserId() {
                return userId;
            }

            public String getToken() {
                return token;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }
        }
    }
}
