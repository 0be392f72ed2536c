package com.ralberia.enity.net.updatehead;

/**
 * Reply to uploading a head portrait; obj.body is the new image url.
 */
public class UpdateHeadBean {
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
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
