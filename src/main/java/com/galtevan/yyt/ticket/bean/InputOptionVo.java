/*
 * Describes which personal and identity-document inputs an order form asks for. InputOptionVo
 * carries a hasValue flag and a DataBean, whose single OptionBean holds one boolean per input.
 * Reading a requirement means walking getData().getOption() and then a flag getter, so both data
 * and option must be checked for null first. Every flag defaults to false when the source leaves
 * it out. toString prints all eleven flags for logging.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

public class InputOptionVo extends BaseModel {
    /**
     * False by default; nothing here ties it to whether data is null, so check both.
     */
    private boolean hasValue;
    private DataBean data;

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holders, so they can be built without an enclosing instance. Neither this
     * level nor the outer class implements Serializable.
     */
    public static class DataBean {
        private OptionBean option;

        public OptionBean getOption() {
            return option;
        }

        public void setOption(OptionBean option) {
            this.option = option;
        }

        public static class OptionBean {
            /**
             * Flags whose fields start with is get getters named isIs..., so under bean naming
             * their property name keeps the is prefix (isNeedIdcard). The other flags drop it:
             * isSexFlag maps to the property sexFlag.
             */
            private boolean isNeedIdcard;//是否需要填写身份证
            private boolean sexFlag;//是否需要填写性别
            private boolean birthdayFlag;//是否需要填写出生日期
            private boolean isNeedEmail;//是否需要填写邮箱
            private boolean firstNameFlag;//是否需要填写firstname
            private boolean lastNameFlag;//是否需要填写lastname
            private boolean passportFlag;//是否需要填写护照
            private boolean passFlag;//是否需要填写港澳通行证
            private boolean twPassFlag;//是否需要填写台胞证
            private boolean twResidentFlag;//是否需要填写台湾居住证
            private boolean hkResidentFlag;//是否需要填写香港证

            public boolean isSexFlag() {
                return sexFlag;
            }

            public void setSexFlag(boolean sexFlag) {
                this.sexFlag = sexFlag;
            }

            public boolean isBirthdayFlag() {
                return birthdayFlag;
            }

            public void setBirthdayFlag(boolean birthdayFlag) {
                this.birthdayFlag = birthdayFlag;
            }

            /**
             * The doubled "is" keeps the bean property name equal to the field name isNeedIdcard.
             * Renaming this getter or its setter changes the name a bean-based mapper reads and
             * writes.
             */
            public boolean isIsNeedIdcard() {
                return isNeedIdcard;
            }

            public void setIsNeedIdcard(boolean isNeedIdcard) {
                this.isNeedIdcard = isNeedIdcard;
            }

            public boolean isIsNeedEmail() {
                return isNeedEmail;
            }

            public void setIsNeedEmail(boolean isNeedEmail) {
                this.isNeedEmail = isNeedEmail;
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

            public boolean isPassportFlag() {
                return passportFlag;
            }

            public void setPassportFlag(boolean passportFlag) {
                this.passportFlag = passportFlag;
            }

            public boolean isPassFlag() {
                return passFlag;
            }

            public void setPassFlag(boolean passFlag) {
                this.passFlag = passFlag;
            }

            public boolean isTwPassFlag() {
                return twPassFlag;
            }

            public void setTwPassFlag(boolean twPassFlag) {
                this.twPassFlag = twPassFlag;
            }

            public boolean isTwResidentFlag() {
                return twResidentFlag;
            }

            public void setTwResidentFlag(boolean twResidentFlag) {
                this.twResidentFlag = twResidentFlag;
            }

            public boolean isHkResidentFlag() {
                return hkResidentFlag;
            }

            public void setHkResidentFlag(boolean hkResidentFlag) {
                this.hkResidentFlag = hkResidentFlag;
            }

            @Override
            public String toString() {
                // Lists every flag in declaration order, in name=value form. A new flag appears in
                // log output only if it is added here by hand.
                return "OptionBean{" +
                        "isNeedIdcard=" + isNeedIdcard +
                        ", sexFlag=" + sexFlag +
                        ", birthdayFlag=" + birthdayFlag +
                        ", isNeedEmail=" + isNeedEmail +
                        ", firstNameFlag=" + firstNameFlag +
                        ", lastNameFlag=" + lastNameFlag +
                        ", passportFlag=" + passportFlag +
                        ", passFlag=" + passFlag +
                        ", twPassFlag=" + twPassFlag +
                        ", twResidentFlag=" + twResidentFlag +
                        ", hkResidentFlag=" + hkResidentFlag +
                        '}';
            }
        }
    }
}
