/*
 * Holds shared order-module constants: parsed colors, an ordered array of drawable ids and several
 * enums. The enums map string codes to Chinese display labels. Each enum lookup scans values() in
 * declaration order and returns the first match or null, so callers must handle null for unknown
 * or missing input. Declaration order matters wherever two constants share a code.
 */
package com.galtevan.yyt.order.util;

import android.graphics.Color;

import com.galtevan.util.annotations.NotProguard;
import com.galtevan.yyt.order.R;

@NotProguard
public class OrderConstant
{
    /**
     * Color.parseColor runs once at class load and gives packed ARGB ints that can be passed
     * directly to setTextColor and similar calls.
     */
    public static final int COLOR_PINK = Color.parseColor("#FF0089");
    public static final int COLOR_LIGHT_GREY = Color.parseColor("#B3B3B3");
    public static final int COLOR_DEEP_GREY = Color.parseColor("#888888");
    public static final int COLOR_WAIT_PAY_RED = Color.parseColor("#FF3333");

    /**
     * Holds eleven drawable ids. Positions 0 to 9 hold t0 to t9 in order, so index n gives the
     * drawable with suffix n, and position 10 holds tdop. Any index outside 0 to 10 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ORDER_PAY_TIMER_PIC =
            new int[] {
                    R.drawable.t0, R.drawable.t1,
                    R.drawable.t2, R.drawable.t3,
                    R.drawable.t4, R.drawable.t5,
                    R.drawable.t6, R.drawable.t7,
                    R.drawable.t8, R.drawable.t9,
                    R.drawable.tdop
            };

    /**
     * Each constant carries a numeric key, an English code, a Chinese label and an index. Keys
     * repeat: category_insurance and category_cancel_insurance both use 3L, UPDATE reuses 15L and
     * two route constants use 181L. Codes repeat too, since category_route_hotelcomb and
     * category_traffic each appear twice, so a lookup by key or code cannot assume a single
     * constant.
     */
    public enum OrderCategoryEnum
    {
        category_hotel(1L, "category_hotel", "酒店", 3),
        category_cruise(2L, "category_cruise", "邮轮", 100),
        category_insurance(3L, "category_insurance", "保险", 13),
        category_cancel_insurance(3L, "category_cancel_insurance", "取消险", 13),
        category_visa(4L, "category_visa", "签证", 14),
        category_ticket(5L, "category_ticket", "门票", 100),
        category_comb(6L, "category_comb", "组合产品", 100),
        category_addition(7L, "category_addition", "附加项目", 100),
        category_comb_cruise(8L, "category_comb_cruise", "邮轮组合产品", 100),
        category_sightseeing(9L, "category_sightseeing", "岸上观光", 100),
        category_cruise_addition(10L, "category_cruise_addition", "邮轮附加项", 100),
        category_single_ticket(11L, "category_single_ticket", "景点门票", 2),
        category_other_ticket(12L, "category_other_ticket", "其它票", 2),
        category_comb_ticket(13L, "category_comb_ticket", "组合套餐票", 100),
        category_route(14L, "category_route", "线路", 4),
        category_route_group(15L, "category_route_group", "跟团游", 6),
        category_route_local(16L, "category_route_local", "当地游", 8),
        category_route_hotelcomb(17L, "category_route_hotelcomb", "酒店套餐", 5),
        /**
         * Shares both its code and its label with category_route_hotelcomb, so findChiByEng gives
         * the same label whichever constant is meant.
         */
        category_route_hotelcomb_app(100L, "category_route_hotelcomb", "酒店套餐", 5),
        category_route_freedom(18L, "category_route_freedom", "自由行", 7),
        category_traffic(19L, "category_traffic", "大交通", 1),
        /**
         * Same code and label as category_traffic, differing only in key.
         */
        category_traffic_app(101L, "category_traffic", "大交通", 1),
        category_traffic_aeroplane(20L, "category_traffic_aeroplane", "机票", 1),
        category_traffic_aero_other(21L, "category_traffic_aero_other", "其它机票", 1),
        category_traffic_train(22L, "category_traffic_train", "火车票", 1),
        category_traffic_train_other(23L, "category_traffic_train_other", "其它火车票", 1),
        category_traffic_bus(24L, "category_traffic_bus", "巴士", 1),
        category_traffic_bus_other(25L, "category_traffic_bus_other", "其它巴士", 1),
        category_traffic_ship(26L, "category_traffic_ship", "船票", 1),
        category_traffic_ship_other(27L, "category_traffic_ship_other", "其它船票", 1),
        category_route_scene_hotel(181L, "category_route_scene_hotel", "酒+景", 7),
        category_route_flight_hotel(182L, "category_route_flight_hotel", "机+酒", 7),
        category_route_wine_scenery(181L, "category_route_wine_scenery", "酒+景", 1),
        category_route_traffic_service(183L, "category_route_traffic_service", "交通+服务", 7),
        category_other(90L, "category_other", "其它", 100),
        UPDATE(15L, "UPDATE", "升级", 10),
        CHANGE(92L, "CHANGE", "可换", 9),
        RELATION(93L, "RELATION", "关联产品", 12),
        ADDITION(94L, "ADDITION", "附加", 11);

        private Long key;
        private int index;
        private String categoryEng;
        private String categoryChi;

        private OrderCategoryEnum(Long key, String categoryEng, String categoryChi, int index)
        {
            this.key = key;
            this.categoryEng = categoryEng;
            this.categoryChi = categoryChi;
            this.index = index;
        }

        public String getCategoryEng()
        {
            return categoryEng;
        }

        public String getCategoryChi()
        {
            return categoryChi;
        }

        /**
         * Matches ignoring case, so "CATEGORY_ROUTE" finds category_route. A null or unknown code
         * falls through to null, because equalsIgnoreCase(null) is false. With repeated codes, the
         * earlier declaration wins.
         */
        public static String findChiByEng(String categoryEng)
        {
            for(OrderCategoryEnum orderCategoryEnum : values())
            {
                if(orderCategoryEnum.getCategoryEng().equalsIgnoreCase(categoryEng))
                {
                    return orderCategoryEnum.getCategoryChi();
                }
            }
            return null;
        }
    }

    /**
     * Pairs a certificate type code with its Chinese label.
     */
    public enum CertIDTypesEnum
    {
        CUSTOMER_SERVICE_ADVICE("CUSTOMER_SERVICE_ADVICE", "客服联系我提供"),
        ERTONG("ERTONG", "儿童无证件"),
        GANGAO("GANGAO", "港澳通行证"),
        TAIBAO("TAIBAO", "台湾通行证"),
        HUIXIANG("HUIXIANG", "回乡证"),
        HUZHAO("HUZHAO", "护照"),
        ID_CARD("ID_CARD", "身份证"),
        JUNGUAN("JUNGUAN", "军官证"),
        OTHER("OTHER", "其他"),
        TAIBAOZHENG("TAIBAOZHENG", "台胞证");

        private String first;
        private String second;

        private CertIDTypesEnum(String first, String second)
        {
            this.first = first;
            this.second = second;
        }

        public String getCode()
        {
            return first;
        }

        public String getLabel()
        {
            return second;
        }

        /**
         * Accepts either the code or the label and returns the label in both cases, so "HUZHAO"
         * and that constant's own label give the same result. Matching is case-sensitive, and null
         * or unknown input returns null.
         */
        public static String findLabel(String id)
        {
            for (CertIDTypesEnum certIDTypesEnum : values())
            {
                if (certIDTypesEnum.getCode().equals(id) || certIDTypesEnum.getLabel().equals(id))
                {
                    return certIDTypesEnum.getLabel();
                }
            }
            return null;
        }
    }

    public enum OrderPayTypesEnum
    {
        ALIPAYSCANCODE("ALIPAYSCANCODE", "支付宝支付"),
        WEIXINSCANCODE("WEIXINSCANCODE", "微信支付"),
        WEIXINFRIENDSPAY("WEIXINFRIENDSPAY", "微信好友代付"),
        APPOINTMENTTOSTORE("APPOINTMENTTOSTORE", "预约到店");

        private String orderPayTypeEng;
        private String orderPayTypeChi;

        private OrderPayTypesEnum(String orderPayTypeEng, String orderPayTypeChi)
        {
            this.orderPayTypeEng = orderPayTypeEng;
            this.orderPayTypeChi = orderPayTypeChi;
        }

        public String getOrderPayTypeEng()
        {
            return orderPayTypeEng;
        }

        /**
         * Exact, case-sensitive match on the code; returns the constant itself rather than a
         * label, or null when no code matches.
         */
        public static OrderPayTypesEnum findByEng(String orderPayTypeEng)
        {
            for (OrderPayTypesEnum orderPayTypesEnum : values())
            {
                if (orderPayTypesEnum.getOrderPayTypeEng().equals(orderPayTypeEng))
                {
                    return orderPayTypesEnum;
                }
            }
            return null;
        }
    }

    public enum OperateOrderDetailEnum
    {
        LOOK_CONTACT("查看合同"),
        CANCEL_ORDER("取消订单"),
        POST_CERTID("上传证件"),
        REBUY("再次购买"),
        COPY_ORDER("复制订单"),
        HAS_CANCEL("已取消"),
        TICKET_RESEND_MSG("重发短信"),
        TICKET_REBOOKING("再次预订");

        private final String operateOrderDetailChi;

        private OperateOrderDetailEnum(String operateOrderDetailChi)
        {
            this.operateOrderDetailChi = operateOrderDetailChi;
        }

        public String getOperateOrderDetailChi()
        {
            return operateOrderDetailChi;
        }

        /**
         * Reverse lookup from the displayed Chinese text, matched exactly; gives null when the
         * text is not one of the eight labels.
         */
        public static OperateOrderDetailEnum findByChi(String operateOrderDetailChi)
        {
            for (OperateOrderDetailEnum operateOrderDetailEnum : values())
            {
                if (operateOrderDetailEnum.getOperateOrderDetailChi().equals(operateOrderDetailChi))
                {
                    return operateOrderDetailEnum;
                }
            }
            return null;
        }
    }
}
