/*
 * One line route of a product: names, counts and costs as strings, flags with matching URLs for
 * shopping, visa and recommend content, and the route's group dates as ProdGroupDateVo entries.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class O2OProductLineRouteVo implements Serializable {
    public String lineRouteId;

    public String routeName;

    public String routeNum;

    public String stayNum;

    public String costInclude;

    public String costExclude;

    public boolean hasShopping;

    public boolean hasVisa;

    public boolean hasRecommend;

    public String shoppingUrl;

    public String visaUrl;

    public String recommendUrl;

    public List<ProdGroupDateVo> groupDates;
}
