/*
 * Commission amounts and sell price as strings, plus flags for API flights, collection and
 * multiple destinations.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OProductAdditionVo implements Serializable {
    public String commissionAmtToYuan;

    public String commissionAmt;

    public String sellPrice;

    public boolean hasApiFlight;

    public boolean hasCollection;

    public boolean hasMultipleProductDest;
}
