/*
 * Serializable holder for ticket input values: product, goods, visit time, insurance flags and
 * ids, and payment target. It is read and written only through plain getters and setters, with no
 * validation or derived values.
 */
package com.galtevan.base.bean;

import java.io.Serializable;
import java.util.List;

public class InputTicketParam  implements Serializable {

    private String productId;
    private String bizCategoryId;
    /**
     * goodsIdList and goodsIds are stored separately, and setting one does not update the other.
     */
    private List<String> goodsIdList;
    private String goodsIds;
    private String visitTime;
    /**
     * Like every boolean field, isInsEmpty defaults to false, so the explicit false on
     * isRetreatFlag gives the same starting value.
     */
    private boolean isInsEmpty;
    private boolean isRetreatFlag = false;
    private String unexpInsurId;
    private String retreatInsId;
    private String payTarget;
    private String productName;

    /**
     * Returns the stored list itself, so changes the caller makes to it also show up in this
     * object.
     */
    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<String> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public String getBizCategoryId() {
        return bizCategoryId;
    }

    public void setBizCategoryId(String bizCategoryId) {
        this.bizCategoryId = bizCategoryId;
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    /**
     * The accessor names drop the field's "is" prefix in the setter, so the JavaBeans property
     * name is insEmpty, not isInsEmpty.
     */
    public boolean isInsEmpty() {
        return isInsEmpty;
    }

    public void setInsEmpty(boolean insEmpty) {
        isInsEmpty = insEmpty;
    }

    public boolean isRetreatFlag() {
        return isRetreatFlag;
    }

    public void setRetreatFlag(boolean retreatFlag) {
        isRetreatFlag = retreatFlag;
    }

    public String getUnexpInsurId() {
        return unexpInsurId;
    }

    public void setUnexpInsurId(String unexpInsurId) {
        this.unexpInsurId = unexpInsurId;
    }

    public String getRetreatInsId() {
        return retreatInsId;
    }

    public void setRetreatInsId(String retreatInsId) {
        this.retreatInsId = retreatInsId;
    }

    public String getPayTarget() {
        return payTarget;
    }

    public void setPayTarget(String payTarget) {
        this.payTarget = payTarget;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
