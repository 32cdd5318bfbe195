/*
 * Descriptive text for a product: recommend, notice, important, warning, child price, feature URL,
 * cancel strategy content and type, legal provision, plus a visa flag.
 */
package com.galtevan.yyt.holiday.detail.model.vo;

import java.io.Serializable;

public class O2OProductBasePropVo implements Serializable {
    public String recommend;

    public String notice;

    public String important;

    public String warning;

    public String childPriceDesc;

    public String featureUrl;

    public String cancelStrategyContent;

    public String cancelStrategyType;

    public String legalProvision;

    public boolean hasVisa;
}
