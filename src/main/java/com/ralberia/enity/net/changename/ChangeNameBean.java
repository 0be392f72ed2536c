package com.ralberia.enity.net.changename;

/**
 * Reply to changing the real name: msgCode, and obj.title as the message shown.
 */
public class ChangeNameBean {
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
