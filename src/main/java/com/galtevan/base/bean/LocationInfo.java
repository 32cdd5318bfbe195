package com.galtevan.base.bean;

import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;

/**
 * 定位信息
 */
@NotProguard
public class LocationInfo implements Serializable {
    /**
     * Fixed at 1 so stored instances stay readable after fields are added; change it only to
     * reject older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    public double latitude;				// 纬度
    public double longitude;			// 经度
    public String address;				// 实际位置
    public String streetNum;		    // 街道的门牌号
    public String street;				// 街道名称
    public String district;				// 区名
    public String city;					// 市名
    public String province;				// 省名
    public float accuracy;				// 精确度
    public float direction;				// 运动方向
    public float speed;				    // 运动速度
    public int satellitesNum;			// 卫星数
    public String lastCity;				// 上次定位城市
}
