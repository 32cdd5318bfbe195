/*
 * Carries the structured itinerary of one line route: summary strings for features, stay, traffic
 * and route counts, included and excluded costs, plus a per-day list of O2OProdLineRouteDetailVo
 * with lineDetailText and lineDetailUrl.
 */
package com.galtevan.yyt.holiday.detail.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProdLineRouteDetailVo;

import java.io.Serializable;
import java.util.List;

public class HolidayTravelStructuredModel extends BaseModel{
    /**
     * response的数据
     */
    public StructuredData data;

    public class StructuredData implements Serializable {
        public String productId;
        public String lineRouteId;
        public String routeName;
        public String routeFeature;
        /**
         * Counts arrive as strings, so callers must parse them before doing arithmetic.
         */
        public String stayNum;
        public String trafficNum;
        public String routeNum;
        public String costInclude;
        public String costExclude;
        public String cancleFlag;
        public String lineDetailText;
        public List<O2OProdLineRouteDetailVo> lineRouteDetails;
        public String lineDetailUrl;
    }
}
