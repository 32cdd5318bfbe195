/*
 * Holds a booking's price breakdown as plain fields with getters and setters. The outer bean
 * carries one DataEntity with order totals, coupon, commission and fee amounts, plus three lists:
 * grouped line items, promotion rules each with one nested result, and cash-back tags. No method
 * computes or checks anything; every accessor returns or stores its field unchanged. Totals, flags
 * and lists are therefore consistent only if whatever fills them keeps them so.
 */
package com.galtevan.yyt.holiday.booking.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class PriceDetailBean extends BaseModel {

    /**
     * Null until setData is called; getData never creates one, so readers must check it first.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Amounts use three types: orderAmount is a double, commissionAmountToYuan is a String, and
     * the other money fields are long. Code that combines them has to convert explicitly. The long
     * fields read 0, not null, when never set.
     */
    public static class DataEntity {
        /**
         * Public and without accessors, so callers read and write it directly; it stays null if
         * never assigned.
         */
        public String userRole;
        /**
         * The only double amount here, so fractional values survive, unlike in the long fields
         * below.
         */
        private double orderAmount;//应付费用(总费用)
        /**
         * Null until set. Each group carries its own details list, so readers must handle a null
         * or empty list at both levels.
         */
        private List<PriceDetailGroupsEntity> priceDetailGroups;
        /**
         * Independent of commissionAmount: setting one leaves the other unchanged, so both must be
         * filled if both are shown.
         */
        private String commissionAmountToYuan;//结算收益

        /**
         * Because this is a long, a coupon that was never set reads as 0, the same as a coupon
         * worth nothing.
         */
        private long coupon;//优惠券
        /**
         * Stored on its own, not derived from coupon or couponCode, so hasCoupon true with coupon
         * 0 is a state this class accepts.
         */
        private boolean hasCoupon;//是否有可用优惠券
        /**
         * Kept as supplied; nothing here subtracts coupon or promotionAmount from another price to
         * produce it.
         */
        private long oughtPay;//优惠后应基本价格
        private String couponCode;
        private long bonus;//分享收益
        private long discountPrice;//抲折价格
        private long promotionAmount;//优惠减免
        /**
         * These fee fields are not added into orderAmount by this class; each is read back exactly
         * as it was stored.
         */
        private long ticketGoodsPrice;//交通费
        private long insurancePrice;//保险费
        private long expressPrice;//快递费
        private long gapPrice;//房差
        /**
         * isHasGap returns only this flag and does not look at gapPrice.
         */
        private boolean hasGap;//是否有房差
        /**
         * Not derived from promotionList or cashBacks. Code that checks only this flag relies on
         * the source keeping it in line with those lists.
         */
        private boolean hasPromotion;//是否有促销或者返利
        private List<PromPromotionVo> promotionList;//促销/返利列表
        /**
         * A separate list from promotionList; this code links no cash-back entry to any
         * PromPromotionVo.
         */
        private List<ClientCashBackVo> cashBacks; //返利集合
        private long commissionAmount;
        /**
         * Public field without accessors; it reads as false whenever the source never sets it.
         */
        public boolean hasCreateOrderPermission;
        /**
         * 组团社佣金类型、名称
         */
        public String incomeName;
        public String getCommissionAmountToYuan() {
            return commissionAmountToYuan;
        }

        public void setCommissionAmountToYuan(String commissionAmountToYuan) {
            this.commissionAmountToYuan = commissionAmountToYuan;
        }

        public long getCoupon() {
            return coupon;
        }

        public void setCoupon(long coupon) {
            this.coupon = coupon;
        }

        /**
         * Named is plus the field name, so a property-based mapper sees the property hasCoupon,
         * the same name as the field.
         */
        public boolean isHasCoupon() {
            return hasCoupon;
        }

        public void setHasCoupon(boolean hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public long getOughtPay() {
            return oughtPay;
        }

        public void setOughtPay(long oughtPay) {
            this.oughtPay = oughtPay;
        }

        public long getBonus() {
            return bonus;
        }

        public void setBonus(long bonus) {
            this.bonus = bonus;
        }

        /**
         * Returns a double, so adding it to the long fee fields widens them to double before the
         * sum.
         */
        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public long getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(long discountPrice) {
            this.discountPrice = discountPrice;
        }

        public long getPromotionAmount() {
            return promotionAmount;
        }

        public void setPromotionAmount(long promotionAmount) {
            this.promotionAmount = promotionAmount;
        }

        public long getTicketGoodsPrice() {
            return ticketGoodsPrice;
        }

        public void setTicketGoodsPrice(long ticketGoodsPrice) {
            this.ticketGoodsPrice = ticketGoodsPrice;
        }

        public long getInsurancePrice() {
            return insurancePrice;
        }

        public void setInsurancePrice(long insurancePrice) {
            this.insurancePrice = insurancePrice;
        }

        public long getExpressPrice() {
            return expressPrice;
        }

        public void setExpressPrice(long expressPrice) {
            this.expressPrice = expressPrice;
        }

        public boolean isHasGap() {
            return hasGap;
        }

        public void setHasGap(boolean hasGap) {
            this.hasGap = hasGap;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public void setHasPromotion(boolean hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        public long getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(long commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        /**
         * Returns the stored list itself, not a copy; changes made through it change this
         * DataEntity.
         */
        public List<PromPromotionVo> getPromotionList() {
            return promotionList;
        }

        public void setPromotionList(List<PromPromotionVo> promotionList) {
            this.promotionList = promotionList;
        }

        public List<PriceDetailGroupsEntity> getPriceDetailGroups() {
            return priceDetailGroups;
        }

        public void setPriceDetailGroups(List<PriceDetailGroupsEntity> priceDetailGroups) {
            this.priceDetailGroups = priceDetailGroups;
        }

        public List<ClientCashBackVo> getCashBacks() {
            return cashBacks;
        }

        public void setCashBacks(List<ClientCashBackVo> cashBacks) {
            this.cashBacks = cashBacks;
        }

        /**
         * One labelled group of line items with its own total and sign. The group total is a
         * String while each DetailsEntity total is a long, and this code never compares a group
         * total with the sum of its details.
         */
        public static class PriceDetailGroupsEntity {
            private String amount;
            private String name;
            private String sign;
            private List<DetailsEntity> details;

            /**
             * Named for totalAmount but reads the field amount. A mapper that works from field
             * names therefore uses amount, while one that works from accessor names uses
             * totalAmount.
             */
            public String getTotalAmount() {
                return amount;
            }

            public void setTotalAmount(String amount) {
                this.amount = amount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Group-level sign, stored apart from the sign field each DetailsEntity carries.
             */
            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public List<DetailsEntity> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsEntity> details) {
                this.details = details;
            }

            /**
             * One line of a group: name, quantity, unit, total and sign, with no unit price
             * stored. Nothing multiplies quantity by anything, so totalAmount is kept as given;
             * for example, goodQuantity 2 with totalAmount 3000 stays exactly 2 and 3000.
             */
            public static class DetailsEntity {
                private String goodName;//商品名称
                private long goodQuantity;//数量
                private long totalAmount;//总价
                private String unit;//单位
                private String sign;//合计/总价/折扣

                public String getGoodName() {
                    return goodName;
                }

                public void setGoodName(String goodName) {
                    this.goodName = goodName;
                }

                public long getGoodQuantity() {
                    return goodQuantity;
                }

                public void setGoodQuantity(long goodQuantity) {
                    this.goodQuantity = goodQuantity;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                /**
                 * Shares its name with the group's getTotalAmount but returns long instead of
                 * String, so code moving between the two levels needs a conversion.
                 */
                public long getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(long totalAmount) {
                    this.totalAmount = totalAmount;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }
            }
        }

        /**
         * 促销返利实体
         */
        public static class PromPromotionVo {
            /**
             * Every promotion field is a String, including times, prices and amounts. Callers
             * parse them, and any field the source leaves out stays null.
             */
            private String branchs;
            private String channelOrder;
            private String code;
            private String createTime;
            /**
             * Kept as text, so the discount is not usable in arithmetic until a caller parses it.
             */
            private String discountAmount;
            private String exclusive;
            private String feeChanelCode;
            private String instrs;
            private String key;
            private String price;
            private String priceType;
            private String promitionType;
            private String promPromotionId;
            private String ruleType;
            private String ruleValue;
            private String suppGoodsId;
            private String timeType;
            private String title;
            private String valid;
            private String beginTime;
            private String categroyId;
            private String endTime;
            private String endVistTime;
            /**
             * PromResultVo has its own favorableTarget, priceType and promPromotionId. The two
             * objects are independent, and nothing here copies values between them.
             */
            private String favorableTarget;
            private String startVistTime;
            /**
             * One result per promotion; null until set, so callers check it before reading result
             * fields.
             */
            private PromResultVo promResultVo;//返利实体


            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getBranchs() {
                return branchs;
            }

            public void setBranchs(String branchs) {
                this.branchs = branchs;
            }

            public String getCategroyId() {
                return categroyId;
            }

            public void setCategroyId(String categroyId) {
                this.categroyId = categroyId;
            }

            public String getChannelOrder() {
                return channelOrder;
            }

            public void setChannelOrder(String channelOrder) {
                this.channelOrder = channelOrder;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public void setDiscountAmount(String discountAmount) {
                this.discountAmount = discountAmount;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getEndVistTime() {
                return endVistTime;
            }

            public void setEndVistTime(String endVistTime) {
                this.endVistTime = endVistTime;
            }

            public String getExclusive() {
                return exclusive;
            }

            public void setExclusive(String exclusive) {
                this.exclusive = exclusive;
            }

            public String getFavorableTarget() {
                return favorableTarget;
            }

            public void setFavorableTarget(String favorableTarget) {
                this.favorableTarget = favorableTarget;
            }

            public String getFeeChanelCode() {
                return feeChanelCode;
            }

            public void setFeeChanelCode(String feeChanelCode) {
                this.feeChanelCode = feeChanelCode;
            }

            public String getInstrs() {
                return instrs;
            }

            public void setInstrs(String instrs) {
                this.instrs = instrs;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getPromitionType() {
                return promitionType;
            }

            public void setPromitionType(String promitionType) {
                this.promitionType = promitionType;
            }

            public String getPromPromotionId() {
                return promPromotionId;
            }

            public void setPromPromotionId(String promPromotionId) {
                this.promPromotionId = promPromotionId;
            }

            /**
             * Returns the nested object itself, so edits through it change this promotion's
             * result.
             */
            public PromResultVo getPromResultVo() {
                return promResultVo;
            }

            public void setPromResultVo(PromResultVo promResultVo) {
                this.promResultVo = promResultVo;
            }

            public String getRuleType() {
                return ruleType;
            }

            public void setRuleType(String ruleType) {
                this.ruleType = ruleType;
            }

            public String getRuleValue() {
                return ruleValue;
            }

            public void setRuleValue(String ruleValue) {
                this.ruleValue = ruleValue;
            }

            public String getStartVistTime() {
                return startVistTime;
            }

            public void setStartVistTime(String startVistTime) {
                this.startVistTime = startVistTime;
            }

            public String getSuppGoodsId() {
                return suppGoodsId;
            }

            public void setSuppGoodsId(String suppGoodsId) {
                this.suppGoodsId = suppGoodsId;
            }

            public String getTimeType() {
                return timeType;
            }

            public void setTimeType(String timeType) {
                this.timeType = timeType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValid() {
                return valid;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }


            /**
             * Result side of one promotion: fixed and rate amounts, child variants and two further
             * fixed and rate pairs, all Strings. No arithmetic happens here, so how fixed and rate
             * values combine is left to the caller.
             */
            public static class PromResultVo {
                private String addEach;
                private String amountType;
                private String child;
                private String childFixedAmount;
                private String childRateAmount;
                private String favorableTarget;
                private String fixedAmount;
                private String hotelNights;
                private String priceType;
                /**
                 * Stored separately from the enclosing promotion's promPromotionId; no check here
                 * makes the two match.
                 */
                private String promPromotionId;
                private String promResultId;
                private String rateAmount;
                private String resultSecondType;
                private String resultType;
                private String roomType;
                private String ruleCalcType;
                private String linerSecFixedAmount;
                private String linerSecRateAmount;
                private String linerThiFixedAmount;
                private String linerThiRateAmount;


                public String getAddEach() {
                    return addEach;
                }

                public void setAddEach(String addEach) {
                    this.addEach = addEach;
                }

                public String getAmountType() {
                    return amountType;
                }

                public void setAmountType(String amountType) {
                    this.amountType = amountType;
                }

                public String getChild() {
                    return child;
                }

                public void setChild(String child) {
                    this.child = child;
                }

                public String getChildFixedAmount() {
                    return childFixedAmount;
                }

                public void setChildFixedAmount(String childFixedAmount) {
                    this.childFixedAmount = childFixedAmount;
                }

                public String getChildRateAmount() {
                    return childRateAmount;
                }

                public void setChildRateAmount(String childRateAmount) {
                    this.childRateAmount = childRateAmount;
                }

                public String getFavorableTarget() {
                    return favorableTarget;
                }

                public void setFavorableTarget(String favorableTarget) {
                    this.favorableTarget = favorableTarget;
                }

                public String getFixedAmount() {
                    return fixedAmount;
                }

                public void setFixedAmount(String fixedAmount) {
                    this.fixedAmount = fixedAmount;
                }

                public String getHotelNights() {
                    return hotelNights;
                }

                public void setHotelNights(String hotelNights) {
                    this.hotelNights = hotelNights;
                }

                /**
                 * Like every accessor in this class, it returns the stored String unchanged, with
                 * no parsing or default.
                 */
                public String getLinerSecFixedAmount() {
                    return linerSecFixedAmount;
                }

                public void setLinerSecFixedAmount(String linerSecFixedAmount) {
                    this.linerSecFixedAmount = linerSecFixedAmount;
                }

                public String getLinerSecRateAmount() {
                    return linerSecRateAmount;
                }

                public void setLinerSecRateAmount(String linerSecRateAmount) {
                    this.linerSecRateAmount = linerSecRateAmount;
                }

                public String getLinerThiFixedAmount() {
                    return linerThiFixedAmount;
                }

                public void setLinerThiFixedAmount(String linerThiFixedAmount) {
                    this.linerThiFixedAmount = linerThiFixedAmount;
                }

                public String getLinerThiRateAmount() {
                    return linerThiRateAmount;
                }

                public void setLinerThiRateAmount(String linerThiRateAmount) {
                    this.linerThiRateAmount = linerThiRateAmount;
                }

                public String getPriceType() {
                    return priceType;
                }

                public void setPriceType(String priceType) {
                    this.priceType = priceType;
                }

                public String getPromPromotionId() {
                    return promPromotionId;
                }

                public void setPromPromotionId(String promPromotionId) {
                    this.promPromotionId = promPromotionId;
                }

                public String getPromResultId() {
                    return promResultId;
                }

                public void setPromResultId(String promResultId) {
                    this.promResultId = promResultId;
                }

                public String getRateAmount() {
                    return rateAmount;
                }

                public void setRateAmount(String rateAmount) {
                    this.rateAmount = rateAmount;
                }

                public String getResultSecondType() {
                    return resultSecondType;
                }

                public void setResultSecondType(String resultSecondType) {
                    this.resultSecondType = resultSecondType;
                }

                public String getResultType() {
                    return resultType;
                }

                public void setResultType(String resultType) {
                    this.resultType = resultType;
                }

                public String getRoomType() {
                    return roomType;
                }

                public void setRoomType(String roomType) {
                    this.roomType = roomType;
                }

                public String getRuleCalcType() {
                    return ruleCalcType;
                }

                public void setRuleCalcType(String ruleCalcType) {
                    this.ruleCalcType = ruleCalcType;
                }

            }
        }

        /**
         * 返利实体类
         */
        public static class ClientCashBackVo {
            /**
             * Three display strings per cash-back entry; all start null and get no defaults.
             */
            private String tagType;
            private String desc;
            private String name;

            /**
             * Returned exactly as stored; any meaning given to particular tag values is decided by
             * the caller.
             */
            public String getTagType() {
                return tagType;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
