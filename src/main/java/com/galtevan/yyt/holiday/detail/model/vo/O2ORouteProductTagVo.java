/*
 * One product tag: type, name, short and long descriptions, a color string and a list of image
 * URLs.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;
import java.util.List;

public class O2ORouteProductTagVo implements Serializable {

    /**
     * 标签类型
     */
    public String tagType;

    /**
     * 名称
     */
    public String name;

    /**
     * 短描述
     */
    public String shortDesc;

    /**
     * 描述
     */
    public String desc;

    /**
     * 颜色
     */
    public String color;

    /**
     * 图片地址
     */
    public List<String> img;

}
