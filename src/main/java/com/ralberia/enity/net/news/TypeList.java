/*
 * Maps the message type list reply: msgCode, then obj with a title and a list body whose entries
 * pair a typeNo with its typeName; gson fills these setter-less fields by key name.
 */
package com.ralberia.enity.net.news;

import java.util.List;

/**
 * Message type list reply.
 */
public class TypeList {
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
        private List<BodyBean> body;

        public String getTitle() {
            return title;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        public static class BodyBean {
            /**
             * typeNo is a String, so matching it against NewsList rows is a string comparison.
             */
            private String typeNo;
            private String typeName;

            public String getTypeNo() {
                return typeNo;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
