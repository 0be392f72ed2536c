package com.ralberia.enity.net.forgetPassword;

/**
 * Reply to setting a new password: msgCode, and obj.title as the message shown.
 */
public class ModifyPwBean {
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
