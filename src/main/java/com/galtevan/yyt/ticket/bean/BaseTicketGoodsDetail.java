/*
 * A serializable bean of public fields describing one ticket goods. It holds identifiers, sale and
 * market prices, purchase quantity bounds and several flags, and has no behaviour of its own.
 */
package com.galtevan.yyt.ticket.bean;

import java.io.Serializable;

public class BaseTicketGoodsDetail implements Serializable {
    public String branchName;//# 门票规格
    public String productName;//# 商品名称
    public String goodsName;
    public String productId;//# 商品id
    public String suppGoodsId;
    public String productBranchId;//# 商品规格id
    public double sellPrice;//# 售价
    public double marketPrice;//# 市场价
    public String adult;
    public String child;
    public int minQuantity;// # 最小购买数
    public int maxQuantity;//# 最大购买数
    public String mobileRebate;
    public boolean isCombTicket;//# true表示组合门票
    public String payTarget;
    public boolean cancelFlag;
    public boolean onlineFlag;
    public String certValidDay;

    public boolean disneyShowFlag;
}
