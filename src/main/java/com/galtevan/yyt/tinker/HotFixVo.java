/*
 * Carries the result of a hot-fix query: a hasValue flag plus an optional RopHotfixResponse with
 * the patch details, all held as strings. Every field is a plain getter and setter pair with no
 * checks, so nulls pass through unchanged. Both classes override toString to print their fields
 * for logging.
 */
package com.galtevan.yyt.tinker;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

public class HotFixVo extends BaseModel {

    /**
     * Null until setData runs; toString then prints data=null.
     */
    private RopHotfixResponse data;

    public RopHotfixResponse getData() {
        return data;
    }

    /**
     * False by default until setHasValue is called.
     */
    private boolean hasValue;

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public void setData(RopHotfixResponse data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Embeds data's own toString, so one call prints every patch field.
        return "HotFixVo{" +
               "hasValue=" + hasValue +
               ", data=" + data +
               '}';
    }

    @NotProguard
    public static class RopHotfixResponse {
        String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Each value is wrapped in quotes, and a null field prints as 'null'.
            return "RopHotfixResponse{" +
                   "version='" + version + '\'' +
                   ", fileUrl='" + fileUrl + '\'' +
                   ", rsa='" + rsa + '\'' +
                   ", isNewPackage='" + isNewPackage + '\'' +
                   ", isRevert='" + isRevert + '\'' +
                   '}';
        }

        /**
         * 补丁的下载地址
         */
        String fileUrl;
        String rsa;
        /**
         * 标识是否是新安装包
         */
        String isNewPackage;
        /**
         * 标识是否做回滚
         */
        String isRevert;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getRsa() {
            return rsa;
        }

        public void setRsa(String rsa) {
            this.rsa = rsa;
        }

        public String getIsNewPackage() {
            return isNewPackage;
        }

        public void setIsNewPackage(String isNewPackage) {
            this.isNewPackage = isNewPackage;
        }

        public String getIsRevert() {
            return isRevert;
        }

        public void setIsRevert(String isRevert) {
            this.isRevert = isRevert;
        }
    }

}
