/*
 * Models a traveller validation response whose DataBean carries seven boolean flags for name,
 * certificate, gender and birthday fields, each exposed through an is-getter and a setter.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

public class ValiTravellerVo extends BaseModel {


    /**
     * data : {"fullNameFlag":false,"firstNameFlag":false,"lastNameFlag":false,"certificateTypeFlag":true,"certificateNoFlag":false,"genderFlag":true,"birthDayFlag":false}
     */

    private DataBean data;

    /**
     * Null until setData is called, so callers must check it before reading any flag.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All seven flags are primitive booleans that default to false, so a flag that is never set
     * reads the same as one set to false.
     */
    public static class DataBean {
        /**
         * fullNameFlag : false
         * firstNameFlag : false
         * lastNameFlag : false
         * certificateTypeFlag : true
         * certificateNoFlag : false
         * genderFlag : true
         * birthDayFlag : false
         */

        private boolean fullNameFlag;
        private boolean firstNameFlag;
        private boolean lastNameFlag;
        private boolean certificateTypeFlag;
        private boolean certificateNoFlag;
        private boolean genderFlag;
        private boolean birthDayFlag;

        /**
         * Each getter returns the stored flag as is, with no logic combining flags.
         */
        public boolean isFullNameFlag() {
            return fullNameFlag;
        }

        public void setFullNameFlag(boolean fullNameFlag) {
            this.fullNameFlag = fullNameFlag;
        }

        public boolean isFirstNameFlag() {
            return firstNameFlag;
        }

        public void setFirstNameFlag(boolean firstNameFlag) {
            this.firstNameFlag = firstNameFlag;
        }

        public boolean isLastNameFlag() {
            return lastNameFlag;
        }

        public void setLastNameFlag(boolean lastNameFlag) {
            this.lastNameFlag = lastNameFlag;
        }

        public boolean isCertificateTypeFlag() {
            return certificateTypeFlag;
        }

        public void setCertificateTypeFlag(boolean certificateTypeFlag) {
            this.certificateTypeFlag = certificateTypeFlag;
        }

        public boolean isCertificateNoFlag() {
            return certificateNoFlag;
        }

        public void setCertificateNoFlag(boolean certificateNoFlag) {
            this.certificateNoFlag = certificateNoFlag;
        }

        public boolean isGenderFlag() {
            return genderFlag;
        }

        public void setGenderFlag(boolean genderFlag) {
            this.genderFlag = genderFlag;
        }

        public boolean isBirthDayFlag() {
            return birthDayFlag;
        }

        public void setBirthDayFlag(boolean birthDayFlag) {
            this.birthDayFlag = birthDayFlag;
        }
    }
}
