/*
 * One traffic group that splits outbound and return legs into flight, train and bus stop lists.
 * O2OTrafficToBackVo holds a list of these groups, and any list here stays null if never assigned.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class O2OTrafficGroupVo implements Serializable {

    /**
     * 出团航班
     */
    public List<O2OFlightVo> toFlights;

    /**
     * 返团航班
     */
    public List<O2OFlightVo> backFlights;

    /**
     * 出团火车
     */
    public List<O2OTrainVo> toTrains;

    /**
     * 返团火车
     */
    public List<O2OTrainVo> backTrains;

    /**
     * 出站点
     */
    public List<O2OProdTrafficBusVo> toBusStops;

    /**
     * 返站点
     */
    public List<O2OProdTrafficBusVo> backBusStops;

}
