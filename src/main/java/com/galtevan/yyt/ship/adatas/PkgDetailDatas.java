/*
 * Models a cruise package detail response. It holds price and commission values, share texts,
 * links, clauses, a day-by-day route with photos, per-day ship schedule rows and selectable group
 * dates. Image lists reuse O2OImageBaseVo in two places, while the route header photos use their
 * own bean with int sizes. The only behaviour is the constructor of the group-date bean, and
 * everything else is public fields read directly.
 */
package com.galtevan.yyt.ship.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 邮轮套餐详情
 */

public class PkgDetailDatas extends BaseModel {

    /**
     * Null until assigned, so callers must check it before any nested read.
     */
    public DataBean data;
    public int costTime;


    public static class DataBean {
        /**
         * Both the Fen and Yuan forms are Strings held side by side, and nothing here derives one
         * from the other.
         */
        public String lowestSalePriceFen;
        public String lowestSalePriceYuan;
        public String commissionAmountYuan;
        public String commissionDesc;
        public String commissionFen;
        public String shareTitle;
        public String shareImageUrl;
        public String shareWeiXinContent;
        public String wapUrl;
        public String productFeatureUrl;
        public String visaEndorsementUrl;
        public String visaType;
        public String pkgCruiseNotice;
        public PkgCruiseBaseInfoBean pkgCruiseBaseInfo;
        public PkgCruiseContractClauseBean pkgCruiseContractClause;
        public PkgCruiseReserveClauseBean pkgCruiseReserveClause;
        public PkgCruiseLineRouteBean pkgCruiseLineRoute;
        /**
         * Uses the shared image bean, whose compressWidth and compressHeight are Strings, unlike
         * the int sizes in ComPhotoListBean below.
         */
        public List<O2OImageBaseVo> pkgCruiseImageList;
        public List<PkgCruiseLineShipDetailListBean> pkgCruiseLineShipDetailList;
        public List<PkgCruiseGroupDateListBean> pkgCruiseGroupDateList;


        public static class PkgCruiseBaseInfoBean {
            public Long pkgCruiseCategoryId;
            public Long cruiseProductId;
            public String cruiseProductName;
            public String charterFlag;
            public String charterDesc;
            public String permMobile;
            public String productFeatures;
            public String productsRecommended;
            public String productName;
            public Long productId;
        }

        /**
         * Has no fields, so whatever content this clause has is not kept by this bean.
         */
        public static class PkgCruiseContractClauseBean {
        }

        public static class PkgCruiseReserveClauseBean {
            public String feeIncludes;
            public String important;
            public String attention;
            public String cancelStrategy;
            public String tips;
            public String costFree;
        }

        public static class PkgCruiseLineRouteBean {
            public int days;
            public List<ComPhotoListBean> comPhotoList;
            public List<LineRouteDetailsBean> lineRouteDetails;


            public static class ComPhotoListBean {
                public String photoUrl;
                public String photoContent;
                /**
                 * The ints here default to 0 when unset, whereas O2OImageBaseVo keeps the same
                 * sizes as nullable Strings.
                 */
                public int compressHeight;
                public int compressWidth;
            }

            public static class LineRouteDetailsBean {
                public String title;
                /**
                 * An int day number, also used by PkgCruiseLineShipDetailListBean, and 0 when
                 * unset.
                 */
                public int nDay;
                public String mealsDesc;
                public String mealsDescCN;
                public String stayDesc;
                public String stayDescCN;
                public List<LineRouteDescsBean> lineRouteDescs;


                public static class LineRouteDescsBean {
                    public String titleType;
                    public String title;
                    public String content;
                    /**
                     * Each route description can carry its own images, so photos appear at two
                     * levels: per route and per description.
                     */
                    public List<O2OImageBaseVo> comPhotos;

                }
            }
        }

        public static class PkgCruiseLineShipDetailListBean {
            public int nDay;
            public String leaveTime;
            public String arriveTime;
            public String destination;
        }

        public static class PkgCruiseGroupDateListBean {

            public String groupDate;
            public String groupDateDesc;
            /**
             * A public mutable flag, so a list of these can mark which date is chosen by flipping
             * it in place.
             */
            public boolean isChecked;

            /**
             * Declaring this constructor removes the implicit no-argument one, so each instance
             * must be built with all three values.
             */
            public PkgCruiseGroupDateListBean(String groupDate, String groupDateDesc, boolean isChecked) {
                this.groupDate = groupDate;
                this.groupDateDesc = groupDateDesc;
                this.isChecked = isChecked;
            }
        }
    }
}
