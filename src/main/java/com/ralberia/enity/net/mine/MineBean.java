/*
 * Maps the profile reply: msgCode, then obj with a title message and one body holding the head
 * portrait, user name, supplier name, real name and mobile phone, all as Strings. Gson fills the
 * setter-less fields by matching their names to the JSON keys.
 */
package com.ralberia.enity.net.mine;

/**
 * User info reply for the profile pages.
 */
public class MineBean {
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
        private BodyBean body;

        public String getTitle() {
            return title;
        }

        public BodyBean getBody() {
            return body;
        }

        public static class BodyBean {
            private String headPortrait;
            private String userName;
            /**
             * supplierName is the only field here that LoginBean's body lacks; the other four
             * share its names.
             */
            private String supplierName;
            private String userRealName;
            private String mobilePhone;

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getUserName() {
                return userName;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getUserRealName() {
                return userRealName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }
        }
    }
}
