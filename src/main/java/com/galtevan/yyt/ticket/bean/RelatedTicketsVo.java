/*
 * Models related tickets as a tree. RelatedTicketsVo holds hasValue and a DataBean, which holds a
 * list of Group entries. Each Group has an itemName and a list of ItemDatasBean rows with a goods
 * id, name, price, quantity bounds, flags and untyped tag lists. A caller walks
 * getData().getGroups() and then getItemDatas(), checking each level for null, since nothing is
 * filled by default. None of these classes implements Serializable.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class RelatedTicketsVo extends BaseModel{

	private boolean hasValue;

	private DataBean data;

	public boolean isHasValue() {
		return hasValue;
	}

	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		/**
		 * The field is named items, but its accessors are getGroups/setGroups. A bean-property
		 * tool therefore sees a property called groups, while a field-based tool sees items;
		 * renaming either side changes which name is matched.
		 */
		private List<Group> items;

		public List<Group> getGroups() {
			return items;
		}

		public void setGroups(List<Group> items) {
			this.items = items;
		}

		public static class Group {
			private String itemName;

			private List<ItemDatasBean> itemDatas;

			public String getItemName() {
				return itemName;
			}

			public void setItemName(String itemName) {
				this.itemName = itemName;
			}

			public List<ItemDatasBean> getItemDatas() {
				return itemDatas;
			}

			public void setItemDatas(List<ItemDatasBean> itemDatas) {
				this.itemDatas = itemDatas;
			}

			public static class ItemDatasBean {
				private String suppGoodsId;
				private String name;
				private boolean entityTicketFlag;
				private boolean aperiodicFlag;
				/**
				 * A float, so cents may not be exact.
				 */
				private float sellPrice;
				private boolean hasBuyPresent;
				private boolean noChangeFlag;
				/**
				 * No code here relates the two bounds to each other; each stays 0 until set.
				 */
				private int minQuantity;
				private int maxQuantity;

				public int getMinQuantity() {
					return minQuantity;
				}

				public void setMinQuantity(int minQuantity) {
					this.minQuantity = minQuantity;
				}

				public int getMaxQuantity() {
					return maxQuantity;
				}

				public void setMaxQuantity(int maxQuantity) {
					this.maxQuantity = maxQuantity;
				}

				public boolean isNoChangeFlag() {
					return noChangeFlag;
				}

				public void setNoChangeFlag(boolean noChangeFlag) {
					this.noChangeFlag = noChangeFlag;
				}

				/**
				 * Both tag lists are declared as List<?>, so their elements come back as Object
				 * and need a cast.
				 */
				private List<?> firstTagItems;
				private List<?> secondTagItems;

				public String getSuppGoodsId() {
					return suppGoodsId;
				}

				public void setSuppGoodsId(String suppGoodsId) {
					this.suppGoodsId = suppGoodsId;
				}

				public boolean isHasBuyPresent() {
					return hasBuyPresent;
				}

				public void setHasBuyPresent(boolean hasBuyPresent) {
					this.hasBuyPresent = hasBuyPresent;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public boolean isEntityTicketFlag() {
					return entityTicketFlag;
				}

				public void setEntityTicketFlag(boolean entityTicketFlag) {
					this.entityTicketFlag = entityTicketFlag;
				}

				public boolean isAperiodicFlag() {
					return aperiodicFlag;
				}

				public void setAperiodicFlag(boolean aperiodicFlag) {
					this.aperiodicFlag = aperiodicFlag;
				}

				public float getSellPrice() {
					return sellPrice;
				}

				public void setSellPrice(float sellPrice) {
					this.sellPrice = sellPrice;
				}

				public List<?> getFirstTagItems() {
					return firstTagItems;
				}

				public void setFirstTagItems(List<?> firstTagItems) {
					this.firstTagItems = firstTagItems;
				}

				public List<?> getSecondTagItems() {
					return secondTagItems;
				}

				public void setSecondTagItems(List<?> secondTagItems) {
					this.secondTagItems = secondTagItems;
				}
			}
		}
	}
}
