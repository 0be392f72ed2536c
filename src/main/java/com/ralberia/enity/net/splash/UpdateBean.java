/*
 * Maps the APK update check reply: msgCode, then obj whose only member is one body with serverUrl,
 * content and url as Strings. Gson fills these setter-less fields by key name and leaves a missing
 * one null.
 */
package com.ralberia.enity.net.splash;

/**
 * APK update check reply: server address, update text and APK download url.
 */
public class UpdateBean {
    private String msgCode;
    private ObjBean obj;

    public String getMsgCode() {
        return msgCode;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public static class BodyBean {
            private String serverUrl;
            private String content;
            /**
             * url is a separate field from serverUrl; the two are read independently.
             */
            private String url;

            public String getServerUrl() {
                return serverUrl;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
