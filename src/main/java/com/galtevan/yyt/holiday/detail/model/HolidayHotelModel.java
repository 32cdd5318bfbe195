/*
 * Carries a hotel detail response in data: name, address, description, a list of large images
 * beside a single images string, earliest arrival and latest leave times as strings, and
 * code/value facility entries.
 */
package com.galtevan.yyt.holiday.detail.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.detail.model.vo.FacilityVo;

import java.util.List;

public class HolidayHotelModel extends BaseModel{
    /**
     * response的数据
     */
    public HolidayHotelData data;

    public class HolidayHotelData{
        public String placeType;
        public String productId;
        public String productName;
        public String productAddress;
        public String description;
        public List<String> largeImages;
        public String images;
        public String earliestArriveTime;
        public String latestLeaveTime;
        public List<FacilityVo> facilitys;

    }

}
