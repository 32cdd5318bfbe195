/*
 * Serializable destination record made of public descriptive fields, a private parent reference
 * and a private list of child destinations of the same type, and nested records for content, sale
 * times, transport and coordinates. Only ClientComCoordinateVo is static; the other nested classes
 * are inner classes bound to an outer instance. Its COORD_TYPE enum turns a stored coordinate code
 * into a display name.
 */
package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 目的地信息
 */
@NotProguard
public class ClientDestVo implements Serializable {

    public String destId;
    public String destName;
    public String enName;
    public String openingTime;
    public String districtName;
    public String trafficInfo;
    public String districtId;
    public String pinyin;
    public String shortPinyin;
    private ClientDestVo parentDest;
    /**
     * Starts as an empty list, whereas the other list fields are null until assigned.
     */
    private List<ClientDestVo> clientDestVos = new ArrayList<ClientDestVo>();
    public ClientDestContentVo clientDestContentVo;
    private List<ClientDestSaleTimeVo> clientDestSaleTimeVos;
    public List<ClientDestTransVo> clientDestTransVos;
    public ClientComCoordinateVo clientComCoordinateVo;

    @NotProguard
    public class ClientDestContentVo implements Serializable {
        public String abroad;
        public String address;
        public String destId;
        public String intro;
        public String star;
    }

    @NotProguard
    public class ClientDestSaleTimeVo implements Serializable {
        public String destId;
        public String startTime;
        public String endTime;
        public String memo;
    }

    @NotProguard
    public class ClientDestTransVo implements Serializable {
        public String transId;
        public String name;
        public String type;
        public String destId;
        public String memo;
    }

    /**
     * Static, so it can be created and serialized without an enclosing ClientDestVo.
     */
    @NotProguard
    public static class ClientComCoordinateVo implements Serializable {
        public String coordId;
        public String objectId;
        public String objectType;
        public String address;
        /**
         * Holds a code string; COORD_TYPE.getCnName(coordType) turns it into its display name.
         */
        public String coordType;
        public double longitude;
        public double latitude;

        public enum COORD_TYPE {
            BAIDU("百度地图"), GOOGLE("谷歌地图");

            private String cnName;

            COORD_TYPE(String cnName) {
                this.cnName = cnName;
            }

            public String getCode() {
                return this.name();
            }

            public String getCnName() {
                return cnName;
            }

            /**
             * Matches on the constant name; a code with no match, for example "OTHER", comes back
             * unchanged, and null also comes back as null because equals(null) is false for every
             * constant.
             */
            public static String getCnName(String code) {
                String curCnName = code;
                COORD_TYPE[] coord_types = COORD_TYPE.values();
                for (COORD_TYPE coord_type : coord_types) {
                    if (coord_type.getCode().equals(code)) {
                        curCnName = coord_type.getCnName();
                        break;
                    }
                }
                return curCnName;
            }

            /**
             * Prints the constant name, the same as getCode, not the display name.
             */
            @Override
            public String toString() {
                return this.name();
            }
        }
    }
}
