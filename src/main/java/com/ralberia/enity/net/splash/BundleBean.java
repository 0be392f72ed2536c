/*
 * Maps the bundle update reply as nested holders that gson fills through their field names, since
 * none has a setter. obj holds two permission flags beside one body describing the bundle.
 */
package com.ralberia.enity.net.splash;

/**
 * React Native bundle update reply. obj.body describes the new bundle (isIncrement "1" is a patch,
 * "0" a full zip); obj itself carries changed permission flags.
 */
public class BundleBean {
    private String msgCode;
    private ObjBean obj;

    public String getMsgCode() {
        return msgCode;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * Only scanButton and refundAuditPerm sit here; the item-level flags that LoginBean and
         * PermBean carry are absent from this reply.
         */
        private String scanButton;
        private String refundAuditPerm;
        private BodyBean body;

        public String getScanButton() {
            return scanButton;
        }

        public String getRefundAuditPerm() {
            return refundAuditPerm;
        }

        public BodyBean getBody() {
            return body;
        }

        public static class BodyBean {
            /**
             * hashCode is a plain String field unrelated to Object.hashCode(); its getter is
             * getHashCode, so it overrides nothing.
             */
            private String hashCode;
            private String bundleName;
            private String bundleCode;
            private String isIncrement;
            private String url;

            public String getHashCode() {
                return hashCode;
            }

            public String getBundleName() {
                return bundleName;
            }

            public String getBundleCode() {
                return bundleCode;
            }

            public String getIsIncrement() {
                return isIncrement;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
