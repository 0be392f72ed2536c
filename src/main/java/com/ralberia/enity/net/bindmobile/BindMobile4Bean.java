package com.ralberia.enity.net.bindmobile;

/**
 * Reply to binding the new mobile number: msgCode, and obj.title as the message shown.
 */
public class BindMobile4Bean {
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
