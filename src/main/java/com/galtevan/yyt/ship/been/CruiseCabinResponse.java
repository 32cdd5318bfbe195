/*
 * Models the cabin offer for one departure as a three-level tree: cabin type, then occupant type,
 * then supplier goods with their prices. Besides the server fields, several public fields are
 * client state. They let each goods item carry its parent values and first-row marks when the tree
 * is flattened into one list. Every class implements Serializable, so the tree or any node of it
 * can be put into a Bundle.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 某团期的舱房列表：舱型 → 入住类型 → 供应商商品及其价格（分）
 */
public class CruiseCabinResponse extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Java serialization walks the whole graph, so every nested type below must also be
     * Serializable, or writing this object throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * This is a public field with no getter, unlike cabinList.
         */
        public String commissionDesc;
        private List<CabinListBean> cabinList;

        public List<CabinListBean> getCabinList() {
            return cabinList;
        }

        public static class CabinListBean implements Serializable {
            public String commonProductId;//客户端填入
            public String commonDate;//客户端填入
            /**
             * This is the server's cabin type name, which is a separate field from the capital-C
             * CabinTypeName on each goods item.
             */
            private String cabinTypeName;
            /**
             * Holds one entry for each occupant type of this cabin type.
             */
            private List<CruiseCabinOccupantMapsBean> cruiseCabinOccupantMaps;

            public String getCabinTypeName() {
                return cabinTypeName;
            }

            public List<CruiseCabinOccupantMapsBean> getCruiseCabinOccupantMaps() {
                return cruiseCabinOccupantMaps;
            }

            /**
             * One occupant type within a cabin type, with the goods offered for it.
             */
            public static class CruiseCabinOccupantMapsBean implements Serializable {
                private String occupantTypeDesc;
                /**
                 * Returned as received; an occupant group may carry several goods, each with its
                 * own price block.
                 */
                private List<ShipSuppGoodsVOListBean> shipSuppGoodsVOList;

                public String getOccupantTypeDesc() {
                    return occupantTypeDesc;
                }

                public List<ShipSuppGoodsVOListBean> getShipSuppGoodsVOList() {
                    return shipSuppGoodsVOList;
                }

                public static class ShipSuppGoodsVOListBean implements Serializable {
                    /**
                     * Client state: first goods of its occupant group / of the whole cabin type,
                     * and the cabin-level values copied down for the item view.
                     */
                    public boolean isFirst;
                    public boolean isListFirst;
                    /**
                     * These four public fields mirror the parent values, so an item view can be
                     * drawn from the goods object alone.
                     */
                    public String commonDate;
                    public String commonProductId;
                    /**
                     * The capital C makes this a different field from cabinTypeName on the cabin.
                     * A name-based JSON mapper would look for a key spelled exactly this way.
                     */
                    public String CabinTypeName;
                    /**
                     * This field is public and also has setOccupantTypeDesc, so both routes write
                     * the same value.
                     */
                    public String occupantTypeDesc;
                    private int suppGoodsId;
                    private String goodsName;
                    /**
                     * minQuantity and maxQuantity come straight from the server, and nothing here
                     * checks that min is no greater than max.
                     */
                    private int minQuantity;
                    private int maxQuantity;
                    /**
                     * Describes the physical cabin, while the price block below describes what it
                     * costs.
                     */
                    private ProdProductBranchBean prodProductBranch;
                    private SuppGoodsMultiTimePriceVoBean suppGoodsMultiTimePriceVo;

                    public int getSuppGoodsId() {
                        return suppGoodsId;
                    }

                    public String getGoodsName() {
                        return goodsName;
                    }

                    public int getMinQuantity() {
                        return minQuantity;
                    }

                    public int getMaxQuantity() {
                        return maxQuantity;
                    }

                    public ProdProductBranchBean getProdProductBranch() {
                        return prodProductBranch;
                    }

                    public SuppGoodsMultiTimePriceVoBean getSuppGoodsMultiTimePriceVo() {
                        return suppGoodsMultiTimePriceVo;
                    }

                    public void setOccupantTypeDesc(String occupantTypeDesc) {
                        this.occupantTypeDesc = occupantTypeDesc;
                    }

                    public static class ProdProductBranchBean implements Serializable {
                        /**
                         * These are whole numbers of occupants, held apart from the purchase
                         * quantity bounds above.
                         */
                        private int minOccupantNumber;
                        private int maxOccupantNumber;
                        /**
                         * area and the following descriptive fields are Strings, so they are shown
                         * as received and not parsed as numbers.
                         */
                        private String area;
                        private String landscape;
                        private String window;
                        private String balcony;
                        private String deckFloor;
                        private String bedType;
                        private String branchName;
                        private String cabinDescription;
                        /**
                         * Returned as received, so callers guard against an absent or empty photo
                         * list.
                         */
                        private List<PhotoListBean> photoList;

                        public int getMinOccupantNumber() {
                            return minOccupantNumber;
                        }

                        public int getMaxOccupantNumber() {
                            return maxOccupantNumber;
                        }

                        public String getArea() {
                            return area;
                        }

                        public String getLandscape() {
                            return landscape;
                        }

                        public String getWindow() {
                            return window;
                        }

                        public String getBalcony() {
                            return balcony;
                        }

                        public String getDeckFloor() {
                            return deckFloor;
                        }

                        public String getBedType() {
                            return bedType;
                        }

                        public String getBranchName() {
                            return branchName;
                        }

                        public String getCabinDescription() {
                            return cabinDescription;
                        }

                        public List<PhotoListBean> getPhotoList() {
                            return photoList;
                        }

                        /**
                         * A single photo holding only its address.
                         */
                        public static class PhotoListBean implements Serializable {
                            private String photoUrl;

                            public String getPhotoUrl() {
                                return photoUrl;
                            }
                        }
                    }

                    /**
                     * 价格单位为分：fstPrice 第1、2人，secPrice 第3、4人成人，childPrice 第3、4人儿童，
                     * gapPrice 单房差
                     */
                    public static class SuppGoodsMultiTimePriceVoBean implements Serializable {
                        /**
                         * Because prices are whole fen, 299900 means 2999.00 yuan; divide by 100
                         * only when formatting, to avoid rounding during sums.
                         */
                        private int fstPrice;
                        private int secPrice;
                        private int childPrice;
                        private int gapPrice;
                        /**
                         * Both flags are Strings rather than booleans, so checks must compare them
                         * with the literal values the server sends.
                         */
                        private String stockAlertFlag;
                        private String noStockFlag;
                        /**
                         * A public field with no accessor, unlike the price fields.
                         */
                        public int stock;

                        public int getFstPrice() {
                            return fstPrice;
                        }

                        public int getSecPrice() {
                            return secPrice;
                        }

                        /**
                         * secPrice and childPrice are the only prices with setters, so only the
                         * third and fourth person prices can be changed on the client, while
                         * fstPrice and gapPrice keep the server values.
                         */
                        public void setSecPrice(int secPrice) {
                            this.secPrice = secPrice;
                        }

                        public int getChildPrice() {
                            return childPrice;
                        }

                        public void setChildPrice(int childPrice) {
                            this.childPrice = childPrice;
                        }

                        public int getGapPrice() {
                            return gapPrice;
                        }

                        public String getStockAlertFlag() {
                            return stockAlertFlag;
                        }

                        public String getNoStockFlag() {
                            return noStockFlag;
                        }
                    }
                }
            }
        }
    }
}
