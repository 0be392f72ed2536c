/*
 * Maps the permission check reply: msgCode, then obj whose only member is body, carrying
 * permIsChange and four permission flags, all as Strings. Gson fills the fields by matching their
 * names to JSON keys.
 */
package com.ralberia.enity.net.splash;

/**
 * Permission check reply; permIsChange "1" means the flags in obj.body changed.
 */
public class PermBean {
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
            private String permIsChange;
            /**
             * The four flags have the same names as in LoginBean's body, so their values can be
             * compared or stored key for key.
             */
            private String scanButton;
            private String refundAuditPerm;
            private String itemScanButton;
            private String itemRefundAuditPerm;

            public String getPermIsChange() {
                return permIsChange;
            }

            public String getScanButton() {
                return scanButton;
            }

            public String getRefundAuditPerm() {
                return refundAuditPerm;
            }

            public String getItemScanButton() {
                return itemScanButton;
            }

            public String getItemRefundAuditPerm() {
                return itemRefundAuditPerm;
            }
        }
    }
}
