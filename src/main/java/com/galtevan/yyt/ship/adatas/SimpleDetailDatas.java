/*
 * Models the detail response for a cruise ship introduction. Base info about the liner sits beside
 * four lists of product branches: cabins, restaurants, entertainment and shopping. The branch
 * lists store images as plain URL Strings, while the base info uses the richer O2OImageBaseVo.
 * Only public fields exist, with no methods.
 */
package com.galtevan.yyt.ship.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 经济舱详情邮轮介绍
 */

public class SimpleDetailDatas extends BaseModel {

    /**
     * Null until assigned, so callers must check it before reading any list.
     */
    public DataBean data;
    public int costTime;

    public static class DataBean {

        public String wapUrl;
        public String shareImageUrl;
        public String shareWeiXinContent;
        public String shareTitle;
        public CruiseBaseInfoBean cruiseBaseInfo;
        /**
         * Any of these four lists may be null or empty, and each one needs its own check.
         */
        public List<CabinProductBranchBean> cabinProductBranch;
        public List<RestaurantProductBranchBean> restaurantProductBranch;
        public List<EntertainmentProductBranchBean> entertainmentProductBranch;
        public List<ShoppingProductBranchBean> shoppingProductBranch;

        public static class RestaurantProductBranchBean {
            public String branchName;
            public String restaurantDescription;
            public String restaurantDressCode;
            public String restaurantSpecialty;
            public String openHours;
            /**
             * charge and openHours are free-form Strings, with no parsing or unit implied by this
             * bean.
             */
            public String charge;
            public List<String> imageList;
        }

        public static class EntertainmentProductBranchBean {
            public String branchName;
            public String entertainmentDescription;
            public String charge;
            public List<String> imageList;
        }

        public static class ShoppingProductBranchBean {
            public String branchName;
            public String shoppingDescription;
            public List<String> imageList;
        }

        public static class CruiseBaseInfoBean {

            public String productName;
            public String linerEn;
            public String linerDescription;
            public String specialFeatures;
            /**
             * Date, tonnage, length and passenger count are all Strings, so comparing or computing
             * with them needs parsing first.
             */
            public String startServiceDate;
            public String totalTonnage;
            public String linerLength;
            public String passengerNumber;
            /**
             * Unlike the branch beans' List of String, this list holds full image objects with ids
             * and sizes.
             */
            public List<O2OImageBaseVo> imageList;
        }

        public static class CabinProductBranchBean {
            public String branchName;
            public String bedType;
            public String landscape;
            public String deckFloor;
            public String maxOccupantNumber;
            public String balcony;
            public String area;
            public String window;
            public String minOccupantNumber;
            public String cabinDescription;
            public List<String> imageList;
        }
    }
}
