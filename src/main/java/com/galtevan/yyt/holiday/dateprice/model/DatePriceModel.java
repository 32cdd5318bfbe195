/*
 * Response body for the route group date request; DatePricePresenter reads data.list,
 * lineDetailUrl and incomeName from it.
 */
package com.galtevan.yyt.holiday.dateprice.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.dateprice.model.vo.O2ORouteGroupDateVo;

import java.util.List;

public class DatePriceModel extends BaseModel {
    public DatePriceData data;


    public class DatePriceData {
        public String userRole;
        public String count;
        public boolean hasNext;
        public List<O2ORouteGroupDateVo> list;
        public String lineDetailUrl;
        public String incomeName;
        public boolean hasCreateOrderPermission;

    }
}
