/*
 * Models the add-ons of a packaged cruise product: a contract address, the product name, a
 * commission text and four lists. Shore excursions and required add-ons share one item type, and
 * optional add-ons use a subclass that adds a checked flag. Units are mixed: insurance prices are
 * long fen, while item prices are double yuan. For example, 5000 fen of insurance equals 50.0
 * yuan, so convert before adding prices together. Everything is Serializable so it can travel in a
 * Bundle.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 邮轮组合产品的附加项：保险、岸上观光、必选附加项、可选附加项
 */
public class PackagedCruiseVo extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested type is Serializable as well, which Java serialization needs for this object to
     * be written.
     */
    public static class DataBean implements Serializable {

        /**
         * A public field with no getter, unlike the other DataBean fields.
         */
        public String contractUrl;
        private String productName;
        private String commissionDesc;
        private List<InsuranceSuppGoodsVOListBean> insuranceSuppGoodsVOList;
        private List<SightSeeingProductListBean> sightSeeingProductList;
        /**
         * Required add-ons reuse the shore-excursion type, so the same view code can render both
         * lists.
         */
        private List<SightSeeingProductListBean> requiredAdditionProductList;
        /**
         * Optional add-ons use the subclass, which carries the user's choice on each item.
         */
        private List<NoneAdditionProductListBean> noneAdditionProductList;

        public String getProductName() {
            return productName;
        }

        public String getCommissionDesc() {
            return commissionDesc;
        }

        public List<InsuranceSuppGoodsVOListBean> getInsuranceSuppGoodsVOList() {
            return insuranceSuppGoodsVOList;
        }

        public List<SightSeeingProductListBean> getSightSeeingProductList() {
            return sightSeeingProductList;
        }

        public List<SightSeeingProductListBean> getRequiredAdditionProductList() {
            return requiredAdditionProductList;
        }

        public List<NoneAdditionProductListBean> getNoneAdditionProductList() {
            return noneAdditionProductList;
        }

        /**
         * 保险，价格单位为分
         */
        public static class InsuranceSuppGoodsVOListBean implements Serializable {
            /**
             * These two client fields start at false and 0, and nothing here sets them from the
             * server.
             */
            public boolean isChose;//是否选中
            public int position;//在列表中的位置
            private int suppGoodsId;
            private String suppGoodsDisplayName;
            private String insuranceDesc;
            private SuppGoodsNotimeTimePriceBean suppGoodsNotimeTimePrice;

            public int getSuppGoodsId() {
                return suppGoodsId;
            }

            public String getSuppGoodsDisplayName() {
                return suppGoodsDisplayName;
            }

            public String getInsuranceDesc() {
                return insuranceDesc;
            }

            public SuppGoodsNotimeTimePriceBean getSuppGoodsNotimeTimePrice() {
                return suppGoodsNotimeTimePrice;
            }

            public static class SuppGoodsNotimeTimePriceBean implements Serializable {
                /**
                 * This is a long in fen, while the other prices in this file are double yuan, so
                 * divide by 100 before combining them.
                 */
                private long price;

                public long getPrice() {
                    return price;
                }
            }
        }

        /**
         * 岸上观光和必选附加项，价格单位为元
         */
        public static class SightSeeingProductListBean implements Serializable {
            private String productName;
            private String productDetails;
            private String attention;
            /**
             * Returned as received, so an item may lack a price block.
             */
            private O2oSuppGoodsSingleTimePriceBean o2oSuppGoodsSingleTimePrice;

            public String getProductName() {
                return productName;
            }

            public String getProductDetails() {
                return productDetails;
            }

            public String getAttention() {
                return attention;
            }

            public O2oSuppGoodsSingleTimePriceBean getO2oSuppGoodsSingleTimePrice() {
                return o2oSuppGoodsSingleTimePrice;
            }
        }

        /**
         * 可选附加项，ischecked 为用户是否勾选
         */
        public static class NoneAdditionProductListBean extends SightSeeingProductListBean {
            /**
             * Starts false, so nothing is checked until the client sets it. As a subclass, each
             * item can still go anywhere the parent type is expected.
             */
            public boolean ischecked;
        }

        /**
         * The price block for one add-on item, in yuan, with its goods id.
         */
        public static class O2oSuppGoodsSingleTimePriceBean implements Serializable {
            /**
             * Identifies the goods behind this add-on price.
             */
            private int suppGoodsId;
            private double auditPriceYuan;//成人价
            private double childPriceYuan;//儿童价

            public int getSuppGoodsId() {
                return suppGoodsId;
            }

            public double getAuditPriceYuan() {
                return auditPriceYuan;
            }

            public double getChildPriceYuan() {
                return childPriceYuan;
            }
        }
    }
}
