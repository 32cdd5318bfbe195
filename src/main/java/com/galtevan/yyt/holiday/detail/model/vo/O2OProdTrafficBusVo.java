package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

/**
 * A bus stop entry. tripType marks the outbound or return trip, which matches the toBusStops and
 * backBusStops lists in O2OTrafficGroupVo.
 */
public class O2OProdTrafficBusVo implements Serializable {

    /**
     * busId 主键
     */
    public String busId;
    /**
     * groupId 团id
     */
    public String groupId;

    /**
     * cancelFlag 取消标识
     */
    public String cancelFlag;

    /**
     * tripType 出团类型(出团or回团）
     */
    public String tripType;

    /**
     * productId 产品id
     */
    public String productId;

    /**
     * 出发时间
     */
    public String startTime;

    /**
     * 出发地点
     */
    public String adress;

    /**
     * 备注
     */
    public String memo;
}
