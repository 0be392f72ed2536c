/*
 * Maps the customer service phone reply: msgCode, then obj with a title and one body. Gson fills
 * these setter-less fields by name from the JSON keys, so a missing key leaves its getter
 * returning null.
 */
package com.ralberia.enity.net.mine;

/**
 * Customer service phone reply: obj.body.phoneNumber and the extensionField text shown with
 * it.
 */
public class ServicePhone {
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
            /**
             * Both values are Strings, so the phone number keeps any leading zeros or separators
             * exactly as sent.
             */
            private String extensionField;
            private String phoneNumber;

            public String getExtensionField() {
                return extensionField;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }
        }
    }
}
