/*
 * A serializable bean of public fields for one calendar day. Price, stock and child price are kept
 * as strings, and the sold-out state as a boolean.
 */
package com.galtevan.yyt.ticket.bean;

import java.io.Serializable;

public class CalendarItemVo implements Serializable {
    public String day;//# 天
    public String flag;//# 标识
    public String routeName;//# 路线名
    public String date;//# 日期
    public String price;//# 价格
    public String stock;//# 库存
    public String lineRouteID;//# 路线id
    public String vacation;
    public String adultCommission;

    public boolean isSellOut;//# 是否售罄
    public String displayType;
    public String childPrice;//# 儿童价格
    public boolean circusActFlag;

    /**
     * These three flags start false unless a caller sets them.
     */
    public boolean isMaxCommision = false;
    public boolean isCommissionMode = false;
    public boolean isCheck = false;

}
