/*
 * Holds app-wide constants. Two image file paths sit under the external cache directory and are
 * worked out once, when the class is first loaded. Two enums map order filter codes and product
 * type keys to display labels and, for products, colours. ProductTypeEnum's two lookups scan every
 * value and match keys ignoring case.
 */
package com.galtevan.base.constant;

import com.galtevan.base.app.ApplicationHolder;

import java.io.File;

public final class Constant {
    /**
     * Both paths are built during class initialization, so ApplicationHolder must already hold a
     * context when Constant is first touched.
     */
    public static final String iconUrlPath = ApplicationHolder.getContext().getExternalCacheDir() + File.separator + "LvmmIconUrl.jpg";
    public static final String iconUrl2Path = ApplicationHolder.getContext().getExternalCacheDir() + File.separator + "LvmmIconUrl2.jpg";

    /**
     * 用户权限
     */
    public static class USER_PERMISSION {
    }
    /**
     * 门票类型
     *
     */
    public static class TICKET_TYPE {
    }
    /**
     * 产品类型
     */
    public static class PRODUCT_TYPE {
    }
    /**
     * 订单列表查询条件需要的类型枚举
     *
     */
    public static enum OrderTypesEnum {
        /**
         * ORDER_ALL - 全部<br>
         * WAIT_APPROVE - 待审核<br>
         * WAIT_PAY - 待支付<br>
         * WAIT_PERFORM - 已支付<br>
         * BE_CANCLE - 已取消<br>
         */
        ORDER_ALL("", "全部订单"), WAIT_APPROVE("WAIT_APPROVE", "待审核"), WAIT_PAY("WAIT_PAY", "待支付"),
        /**
         * Each entry carries first, the status code, and second, the label shown for it.
         */
        WAIT_PERFORM("WAIT_PERFORM", "已支付"), BE_CANCLE("BE_CANCLE", "已取消");
        private String first;
        private String second;

        OrderTypesEnum(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

    }
    /**
     * 产品类型，包含key、名称和展示颜色
     */
    public static enum ProductTypeEnum {
        SCENICTOUR("SCENICTOUR", "酒+景", "#FFAA00"),
        FREETOUR("FREETOUR", "机+酒", "#1085E8"),
        GROUP("GROUP", "跟团游", "#4AC21F"),
        LOCAL("LOCAL", "当地游", "#FF68CB"),
        TICKET("TICKET", "门票", "#FF6666"),
        SHIP("SHIP", "邮轮", "#807AFF"),

        /**
         * The entries from here on have an empty colour string. For them getColorByKey returns an
         * empty string rather than null; null comes back only for a key that matches no entry.
         */
        FREESCENICTOUR("FREESCENICTOUR", "自由行", ""),
        DEST("DEST", "目的地", ""),
        CRUISE("CRUISE", "邮轮", ""),
        HOTEL("HOTEL", "酒店", ""),
        VISA("VISA", "签证", ""),
        FLIGHT("FLIGHT", "飞机票", ""),
        TRAIN("TRAIN", "火车票", ""),

        LINE("LINE", "线路", "");

        /**
         * key。
         */
        private String key;
        /**
         * 名称。
         */
        private String name;
        /**
         * 颜色。
         */
        private String color;

        ProductTypeEnum(String key, String name, String color) {
            this.key = key;
            this.name = name;
            this.color = color;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
        public String getColor() {
            return color;
        }

        /**
         * Scans the values in declaration order and compares keys ignoring case, so "ticket"
         * returns TICKET's name. A null key never matches, because equalsIgnoreCase(null) is
         * false, so it returns null like any other unknown key.
         */
        public static String getNameByKey(String key) {
            for (ProductTypeEnum object : values()) {
                if (object.getKey().equalsIgnoreCase(key)) {
                    return object.getName();
                }
            }
            return null;
        }

        /**
         * Uses the same case-insensitive scan as getNameByKey but returns the colour, which may be
         * empty for the later entries.
         */
        public static String getColorByKey(String key) {
            for (ProductTypeEnum object : values()) {
                if (object.getKey().equalsIgnoreCase(key)) {
                    return object.getColor();
                }
            }
            return null;
        }
    }
}
