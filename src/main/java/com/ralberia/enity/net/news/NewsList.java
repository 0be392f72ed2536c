/*
 * Maps a message list reply: msgCode, then obj with a title and a list body of rows. Gson reads
 * each JSON array element into a BodyBean, matching keys to field names since there are no
 * setters.
 */
package com.ralberia.enity.net.news;

import java.util.List;

/**
 * Message list reply, one obj.body entry per row.
 */
public class NewsList {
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
         * Null, not empty, when the reply has no body key; an empty JSON array gives an empty
         * list.
         */
        private List<BodyBean> body;

        public String getTitle() {
            return title;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        /**
         * Each row carries the same id, title, content and sendTime as NewsDetailBean's entry,
         * plus number, typeNo, informationTypeId, schoolId and schoolName, all as Strings.
         */
        public static class BodyBean {
            private String id;
            private String title;
            private String content;
            private String sendTime;
            private String number;
            /**
             * typeNo is the same key that TypeList's entries carry, so a row's type can be looked
             * up there by equal strings.
             */
            private String typeNo;
            private String informationTypeId;
            private String schoolId;
            private String schoolName;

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

            public String getNumber() {
                return number;
            }

            public String getTypeNo() {
                return typeNo;
            }

            public String getInformationTypeId() {
                return informationTypeId;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }
        }
    }
}
