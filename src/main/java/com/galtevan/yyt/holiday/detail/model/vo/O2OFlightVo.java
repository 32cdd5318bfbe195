/*
 * A flight leg that adds airport, terminal, carrier, seat, aircraft and city fields to the timing
 * and price fields inherited from O2OTrafficVo. O2OTrafficGroupVo keeps outbound and return lists
 * of it.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

public class O2OFlightVo extends O2OTrafficVo {
    public String fromAirPort;

    public String realFromAirPort;

    public String toAirPort;

    public String companyCode;

    public String companyName;

    public String flightNo;

    public String flightType;

    public String startTerminal;

    public String arriveTerminal;

    public String planeCode;

    public String fromCityName;

    public String toCityName;

    public String seatCode;

    public String seatName;

    public String picUrl;

    public String realToAirPort;

    public boolean throughFlag;

    public boolean foodSupport;
}
