/*
 * Describes one itinerary module as listed by category in O2OLineGeneralDetailGroupVo: id, module
 * type, names, brief and scenic explanations, vehicle and pick-up text, and optional template
 * text.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class GeneralGroupMapItemVo implements Serializable {
    /**
     * 模块id
     */
    public String id;
    /**
     * 模块类型（一日行程用）
     */
    public String moduleType;
    /**
     * 模块名称
     */
    public String name;

    /**
     * Starts as an empty string, so unlike the other String fields it is non-null when nothing
     * assigns it.
     */
    public String logicRelateionName = "";

    /**
     * 模块简要说明
     */
    public String briefExplain;
    /**
     * 景点说明
     */
    public String scenicExplain;
    /**
     * 车辆安排
     */
    public String vehicleDesc;
    /**
     * 车辆时间安排
     */
    public String vehicleTime;
    /**
     * 接送描述
     */
    public String pickUpDesc;

    public String activityDesc;

    /**
     * 是否使用模板
     */
    public boolean useTemplateFlag;

    /**
     * 模块模板描述
     */
    public String TemplateText;

}
