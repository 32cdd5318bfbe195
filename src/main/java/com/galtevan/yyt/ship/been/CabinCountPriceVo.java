/*
 * Holds a cabin selection used for pricing: ids, date, cabin names, adult and child counts,
 * quantity, room count, occupancy bounds and a readiness flag. The only method is toString, which
 * lists every field.
 */
package com.galtevan.yyt.ship.been;

import java.io.Serializable;

/**
 * 计算舱位选择信息
 */

public class CabinCountPriceVo implements Serializable {

    public String goodsId;
    public String productId;
    public String commonDate;
    /**
     * The capitalised field names stand as declared, and toString uses the same spellings.
     */
    public String CabinTypeName;
    public String CabinTypeChoseName;
    public int adultQty;
    public int childQty;
    public int quantity;
    public int roomCount;
    public int maxOccupantNumber;
    public int minOccupantNumber;
    public String CabinTypeGoodName;
    /**
     * Defaults to false, so a new instance counts as not ready until something sets it.
     */
    public boolean isOk;
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, so a null goodsId prints as
        // goodsId='null' and an unset adultQty prints as adultQty=0.
        return "CabinCountPriceVo{" +
                "goodsId='" + goodsId + '\'' +
                ", productId='" + productId + '\'' +
                ", commonDate='" + commonDate + '\'' +
                ", CabinTypeName='" + CabinTypeName + '\'' +
                ", CabinTypeChoseName='" + CabinTypeChoseName + '\'' +
                ", adultQty=" + adultQty +
                ", childQty=" + childQty +
                ", quantity=" + quantity +
                ", roomCount=" + roomCount +
                ", maxOccupantNumber=" + maxOccupantNumber +
                ", minOccupantNumber=" + minOccupantNumber +
                ", CabinTypeGoodName='" + CabinTypeGoodName + '\'' +
                ", isOk=" + isOk +
                '}';
    }
}
