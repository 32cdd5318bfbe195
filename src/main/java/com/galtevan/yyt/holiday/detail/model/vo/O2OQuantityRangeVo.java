/*
 * Count limits for total, adult and child quantities: minimum, maximum, base and default, plus an
 * isCopy flag.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OQuantityRangeVo implements Serializable {
    /**
     * An unset int reads as 0 and cannot be told apart from an explicit zero.
     */
    public int minQuantity;

    public int maxQuantity;

    public int baseAdultQuantity;

    public int maxAdultQuantity;

    public int minAdultQuantity;

    public int baseChildQuantity;

    public int maxChildQuantity;

    public int minChildQuantity;

    public boolean isCopy;

    public int defaultAdultQuantity;

    public int defaultChildQuantity;

    public int defaultQuantity;
}
