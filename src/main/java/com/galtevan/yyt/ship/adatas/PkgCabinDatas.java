/*
 * Models a nested response that lists the cabin types of a cruise package. Each cabin type carries
 * its cheapest goods entry, and that entry links to a price record and to a product branch with
 * photos. Only public fields exist, with no methods, so data is read by walking the nesting
 * directly.
 */
package com.galtevan.yyt.ship.adatas;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 邮轮套餐舱型价格列表
 */

public class PkgCabinDatas extends BaseModel {


    public int costTime;
    /**
     * Null until assigned, and each nested level below can also be null, so readers must check it
     * before walking data.resultList.
     */
    public DataBean data;

    public static class DataBean {
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            public String cabinTypeName;
            /**
             * A String flag kept beside cheapestShipSuppGoodsVo, and nothing here links the two,
             * so the object may be null whatever this flag holds.
             */
            public String existCheapestShipSuppGoodsVoFlag;
            public CheapestShipSuppGoodsVoBean cheapestShipSuppGoodsVo;

            public static class CheapestShipSuppGoodsVoBean {
                public String distributeFlag;
                public String alsariaFlag;
                public String payTarget;
                public String onlineFlag;
                public String cancelFlag;
                /**
                 * Ids and quantity limits are primitive ints, so a missing value reads as 0, not
                 * null.
                 */
                public int supplierId;
                public int productId;
                public int minQuantity;
                public int maxQuantity;
                public String goodsName;
                public int productBranchId;
                public int suppGoodsId;
                public SuppGoodsMultiTimePriceVoBean suppGoodsMultiTimePriceVo;
                public ProdProductBranchBean prodProductBranch;

                public static class SuppGoodsMultiTimePriceVoBean {
                    public int timePriceId;
                    public int suppGoodsId;
                    public int supplierId;
                    public long specDate;
                    public String stockType;
                    public String onsaleFlag;
                    public String stockAlertFlag;
                    public String noStockFlag;
                    /**
                     * The market and settlement prices are ints while fstPrice and fstPriceYuan
                     * are Strings, and nothing here converts between them.
                     */
                    public int fstMarketPrice;
                    public int fstSettlementPrice;
                    public String fstPrice;//房间价格
                    public String fstPriceYuan;//总共价格
                    public int stock;
                    public int totalStock;
                    public int increase;
                }

                public static class ProdProductBranchBean {
                    /**
                     * Occupancy counts, deck and area are all Strings, so any numeric use needs
                     * parsing by the reader.
                     */
                    public String bedType;
                    public String landscape;
                    public String deckFloor;
                    public String maxOccupantNumber;
                    public String saleFlag;
                    public String balcony;
                    public String area;
                    public String cancelFlag;
                    public String branchName;
                    public String cabinDescription;
                    public String minOccupantNumber;
                    public String window;
                    /**
                     * Null if never set, and an empty list is a separate case from a missing one.
                     */
                    public List<PhotoListBean> photoList;

                    public static class PhotoListBean {
                        public int photoId;
                        public int photoSeq;
                        public long lastUpdateTime;
                        public String photoUrl;
                    }
                }
            }
        }
    }
}
