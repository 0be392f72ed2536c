/*
 * Holds the parsed supplier profile reply as nested read-only holders: the top level carries
 * msgCode, obj wraps a single body, and body carries the company's fields. No field has a setter,
 * so only reflective parsing such as the gson in BaseModel fills them, matching each field to the
 * JSON key of the same name; renaming a field breaks that mapping.
 */
package com.ralberia.enity.net.firminfo;

/**
 * Supplier company profile reply.
 */
public class FirmInfoBean {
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
         * Unlike most replies here, obj has no title, only body; a reply without a body key leaves
         * getBody() returning null.
         */
        private BodyBean body;

        public BodyBean getBody() {
            return body;
        }

        public static class BodyBean {
            /**
             * Every field is a String, even the setup date, registered capital and employee count,
             * so callers get the server's text as is and must parse it themselves.
             */
            private String supplierName;
            private String supplierContent;
            private String supplierSetupDate;
            private String regCapital;
            private String legalRepr;
            private String equipmentInfo;
            private String employeeNum;
            private String busiLicensePicUrl;
            private String orgCodePicUrl;
            private String taxCertPicUrl;

            public String getSupplierName() {
                return supplierName;
            }

            public String getSupplierContent() {
                return supplierContent;
            }

            public String getSupplierSetupDate() {
                return supplierSetupDate;
            }

            public String getRegCapital() {
                return regCapital;
            }

            public String getLegalRepr() {
                return legalRepr;
            }

            public String getEquipmentInfo() {
                return equipmentInfo;
            }

            public String getEmployeeNum() {
                return employeeNum;
            }

            public String getBusiLicensePicUrl() {
                return busiLicensePicUrl;
            }

            public String getOrgCodePicUrl() {
                return orgCodePicUrl;
            }

            public String getTaxCertPicUrl() {
                return taxCertPicUrl;
            }
        }
    }
}
