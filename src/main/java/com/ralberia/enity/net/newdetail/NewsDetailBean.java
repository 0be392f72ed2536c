/*
 * Maps a message detail reply: msgCode, then obj with a title and a list body whose entries each
 * carry an id, title, content and sendTime. Gson builds the list from a JSON array, using the
 * BodyBean element type declared on the field.
 */
package com.ralberia.enity.net.newdetail;

import java.util.List;

/**
 * Message detail list reply, one obj.body entry per message.
 */
public class NewsDetailBean {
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
        /**
         * A reply without a body key leaves this list null rather than empty; an empty JSON array
         * gives an empty list.
         */
        private List<BodyBean> body;

        public String getTitle() {
            return title;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        public static class BodyBean {
            private String id;
            /**
             * Each entry's title is separate from obj's own title above.
             */
            private String title;
            private String content;
            private String sendTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getSendTime() {
                return sendTime;
            }
        }
    }
}
