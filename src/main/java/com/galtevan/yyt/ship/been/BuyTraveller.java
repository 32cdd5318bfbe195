/*
 * Holds a buyer's name, mobile and email, each starting as an empty string rather than null.
 */
package com.galtevan.yyt.ship.been;

import java.io.Serializable;

/**
 * 购买人名单
 */

public class BuyTraveller implements Serializable {

    public String name = "";

    public String mobile = "";

    public String email = "";


}
