/*
 * Wraps a public, possibly null list of TicketGoodsDetail items in a BaseModel.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TicketGoodsDetailBean extends BaseModel implements Serializable{

	public List<TicketGoodsDetail> data;

}
