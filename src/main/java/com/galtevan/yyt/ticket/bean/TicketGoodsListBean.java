/*
 * Groups the ticket goods of a product. data holds items, each a TicketGoods group with a code,
 * names, a lowest price, a combined-package flag and its TicketGoodsDetail entries. The group
 * types are inner classes, tied to an enclosing bean.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.List;

public class TicketGoodsListBean extends BaseModel implements Serializable{

    public String productId;

    public TicketGoodsList data;

    /**
     * Reads data.items directly, so it throws NullPointerException when data is null.
     */
    @Override
    public String toString() {
        return "TicketGoodsListBean{" +
                "data=" + data.items +
                '}';
    }

	@NotProguard
	public class TicketGoods implements Serializable{
		public String itemCode;
		public String itemName;
		public String itemEnName;
		public String itemDesc;
        public double lowPrice;// 最低价格
        public boolean comb;// 是否是打包套票
        public List<TicketGoodsDetail> itemDatas;// 套餐内容

	}

    @NotProguard
    public class TicketGoodsList implements Serializable{
        public List<TicketGoods> items;
    }
}
