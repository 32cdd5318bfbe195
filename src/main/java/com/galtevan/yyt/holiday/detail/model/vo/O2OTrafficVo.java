/*
 * Base fields shared by O2OFlightVo and O2OTrainVo: ids, apiFlag, adult and child amounts, type,
 * remain, traffic type, interval days, and go, arrive and run times, each time also held in a
 * separate Str field.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OTrafficVo implements Serializable {

    public String detailId;

    public String groupId;

    public String goodsId;

    // 是否来自API查询的交通
    public String apiFlag;

    public String adultAmt;

    public String childAmt;

    public String type;

    public String remain;

    public String trafficType;

    public String intervalDays;

    public String goTime;// 发车时间

    public String runtime;// 行驶时间

    public String goTimeStr;

    public String arriveTime;// 到达时间

    public String arriveTimeStr;

    public String runTimeStr;
}
