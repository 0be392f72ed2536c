package com.ralberia.enity.net.common;

/**
 * Reply that carries only msgCode and a message in obj.title.
 */
public class CommonBean {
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
