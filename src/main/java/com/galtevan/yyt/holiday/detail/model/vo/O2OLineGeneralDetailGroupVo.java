/*
 * Sorts a day's modules into hotel, scenic, other-activity and vehicle lists. The fields are
 * private with no setters, so only reflection can fill them. Each getter returns the stored list
 * itself, or null if that category was never filled.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class O2OLineGeneralDetailGroupVo implements Serializable {
    private List<GeneralGroupMapItemVo> HOTEL;
    private List<GeneralGroupMapItemVo> SCENIC;
    private List<GeneralGroupMapItemVo> OTHER_ACTIVITY;
    private List<GeneralGroupMapItemVo> VEHICLE;

    public List<GeneralGroupMapItemVo> getHOTEL() {
        return HOTEL;
    }

    public List<GeneralGroupMapItemVo> getSCENIC() {
        return SCENIC;
    }

    public List<GeneralGroupMapItemVo> getOTHER_ACTIVITY() {
        return OTHER_ACTIVITY;
    }

    public List<GeneralGroupMapItemVo> getVEHICLE() {
        return VEHICLE;
    }
}
