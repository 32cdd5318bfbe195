/*
 * A train leg that adds station, train id and number, and seat text to O2OTrafficVo.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

public class O2OTrainVo extends O2OTrafficVo {
    public String startStationString;

    public String arriveStationString;

    public String trainId;

    public String trainNo;

    public String trainSeatString;
}
