/*
 * Wraps a page of travel people entries, each a name and phone number, with a hasNextPage flag
 * that reads false when unset.
 */
package com.galtevan.yyt.holiday.detail.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.detail.model.vo.TravelPeopleVo;

import java.util.List;

public class HolidayIntentionModel extends BaseModel{
    /**
     * response的数据
     */
    public HolidayIntentionData data;

    public class HolidayIntentionData{
        public List<TravelPeopleVo> productTravelPeopleVoList;
        public boolean hasNextPage;
    }
}
