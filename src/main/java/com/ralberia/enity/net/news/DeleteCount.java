package com.ralberia.enity.net.news;

/**
 * Reply with the number of messages a delete would remove, in obj.body.
 */
public class DeleteCount {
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
        private int body;

        public String getTitle() {
            return title;
        }

        public int getBody() {
            return body;
        }
    }
}
