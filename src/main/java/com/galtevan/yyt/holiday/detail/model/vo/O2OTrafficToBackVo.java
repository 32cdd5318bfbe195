/*
 * Outbound and return traffic types, each paired with its Zh field, plus a reference message and
 * the traffic groups.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class O2OTrafficToBackVo implements Serializable {
    public String toType;

    public String toTypeZh;

    public String backType;

    public String backTypeZh;

    public String referMsg;

    public List<O2OTrafficGroupVo> trafficGroups;
}
