package com.ralberia.enity.net.forgetPassword;

/**
 * Reply to checking an SMS verification code: msgCode, and obj.title as the message shown.
 */
public class CheckPhoneNumBean {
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

        public String getTitle() {
            return title;
        }
    }
}
