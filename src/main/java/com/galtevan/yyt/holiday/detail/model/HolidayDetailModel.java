/*
 * Holds the response of a holiday product detail request. The data field carries one
 * HolidayDetailData with the product's identifying strings and nested value objects for pricing
 * extras, base properties, quantity limits, outbound and return traffic, banners, share entries,
 * contact phones, line routes and tags. Every field is public and mutable, and the file has no
 * logic of its own.
 */
package com.galtevan.yyt.holiday.detail.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OImageBaseVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductAdditionVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductBasePropVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProductLineRouteVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OQuantityRangeVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2ORouteProductTagVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OShareInfoVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficToBackVo;

import java.io.Serializable;
import java.util.List;

public class HolidayDetailModel extends BaseModel{
    /**
     * response的数据
     */
    public HolidayDetailData data;

    /**
     * Non-static inner class, so Java code constructs it through an enclosing HolidayDetailModel
     * instance.
     */
    public class HolidayDetailData implements Serializable{
        public String bu;
        public String buName;
        public String incomeName;
        public String userRole;
        public String productId;
        public String productName;
        public String packageType;
        public O2OProductAdditionVo addition;
        public O2OProductBasePropVo baseProp;
        public O2OQuantityRangeVo quantityRange;
        public O2OTrafficToBackVo trafficToBack;
        public List<O2OImageBaseVo> banners;
        public List<O2OShareInfoVo> shareInfoVos;
        public List<O2OContactPhoneVo> contactPhones;
        public String bizCategoryId;
        public String subCategoryId;
        public List<O2OProductLineRouteVo> lineRoutes;

        public String categoryCode;
        public String categoryName;
        public List<O2ORouteProductTagVo> tags;
        public String productDestId;
        /**
         * Primitive boolean, so it reads false whenever nothing sets it.
         */
        public boolean hasCreateOrderPermission;
        public String departure;//出发地
    }

}
