/*
 * Serializable holder for a product's detail: ids, names, category ids, prices kept as strings,
 * and three lists of nested records for images, notices and properties. Every field is public and
 * set from outside. The toString of each class prints all of its fields, and the outer toString
 * prints the lists through their elements' own toString. The outer class and each nested class
 * carry @NotProguard.
 */
package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 公共详情产品
 */
@NotProguard
public class BaseDetailData implements Serializable {

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing BaseDetailData
     * and needs one to be created; Java serialization writes that outer object along with it.
     */
    @NotProguard
    public class ClientImageBaseVo implements Serializable {
        public String photoId;
        public String photoContent;
        public String photoType;
        public String photoUrl;
        public String fileId;
        public String photoSeq;
        public String compressPicUrl;
        /**
         * compressWidth and compressHeight are ints, so they default to 0 when unset, while the
         * string fields default to null.
         */
        public int compressWidth;
        public int compressHeight;

        @Override
        public String toString() {
            // String values are wrapped in single quotes, so a null field prints as 'null'.
            return "ClientImageBaseVo{" +
                    "photoId='" + photoId + '\'' +
                    ", photoContent='" + photoContent + '\'' +
                    ", photoType='" + photoType + '\'' +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", fileId='" + fileId + '\'' +
                    ", photoSeq='" + photoSeq + '\'' +
                    ", compressPicUrl='" + compressPicUrl + '\'' +
                    ", compressWidth=" + compressWidth +
                    ", compressHeight=" + compressHeight +
                    '}';
        }
    }

    /**
     * The time fields are plain strings; nothing here parses them or checks their format.
     */
    @NotProguard
    public class ClientProductNoticeBaseVo implements Serializable {
        public String noticeId;
        public String productId;
        public String content;
        public String startTime;
        public String endTime;
        public String createUser;
        public String createTime;
        public String noticeType;
        public String cancelFlag;

        @Override
        public String toString() {
            return "ClientProductNoticeBaseVo{" +
                    "noticeId='" + noticeId + '\'' +
                    ", productId='" + productId + '\'' +
                    ", content='" + content + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", createUser='" + createUser + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", noticeType='" + noticeType + '\'' +
                    ", cancelFlag='" + cancelFlag + '\'' +
                    '}';
        }
    }

    /**
     * Holds one name/code/value property entry for the product given by productId.
     */
    @NotProguard
    public class ClientProdProductPropBaseVo implements Serializable {
        public String productId;
        public String name;
        public String code;
        public String value;

        @Override
        public String toString() {
            return "ClientProdProductPropBaseVo{" +
                    "productId='" + productId + '\'' +
                    ", name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
    /**
     * The value of each constant is the same as its name.
     */
    public static final String FOREIGNLINE = "FOREIGNLINE";
    public static final String INNERLINE = "INNERLINE";


    public String productId;
    public String productName;
    public String productType;
    public String parentCategoryId;
    public String bizCategoryId;
    /**
     * Prices are strings, so a caller must parse them before any arithmetic or numeric comparison.
     */
    public String sellPrice;
    public String marketPrice;
    /**
     * The three lists have no initializer and stay null until assigned, in which case toString
     * prints null for them.
     */
    public List<ClientImageBaseVo> clientImageBaseVos;
    public List<ClientProductNoticeBaseVo> clientProductNoticeVos;
    public List<ClientProdProductPropBaseVo> clientProdProductPropBaseVos;

    @Override
    public String toString() {
        // Lists print through their elements, for example
        // clientImageBaseVos=[ClientImageBaseVo{photoId='1', ...}].
        return "BaseDetailData{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", parentCategoryId='" + parentCategoryId + '\'' +
                ", bizCategoryId='" + bizCategoryId + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", clientImageBaseVos=" + clientImageBaseVos +
                ", clientProductNoticeVos=" + clientProductNoticeVos +
                ", clientProdProductPropBaseVos=" + clientProdProductPropBaseVos +
                '}';
    }
}
