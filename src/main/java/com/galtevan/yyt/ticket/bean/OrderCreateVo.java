/*
 * Holds an order-creation result: a hasValue flag and a DataBean. The DataBean carries the new
 * order id, a canToPay flag and a UserInfoBean with a user id and lvsessionid. All types are plain
 * accessor holders; no value is checked.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

public class OrderCreateVo extends BaseModel{

	/**
	 * DataBean has no toString of its own, so data prints as its class name and identity hash
	 * rather than its contents. A null data prints as null.
	 */
	@Override
	public String toString() {
		return "OrderCreateVo{" +
				"hasValue=" + hasValue +
				", data=" + data +
				'}';
	}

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

		private UserInfoBean userInfo;
		/**
		 * An int, so ids above 2147483647 cannot be held; 0 when unset.
		 */
		private int orderId;
		private boolean canToPay;

		public UserInfoBean getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfoBean userInfo) {
			this.userInfo = userInfo;
		}

		public int getOrderId() {
			return orderId;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public boolean isCanToPay() {
			return canToPay;
		}

		public void setCanToPay(boolean canToPay) {
			this.canToPay = canToPay;
		}

		public static class UserInfoBean {

			private String userId;
			private String lvsessionid;

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}

			public String getLvsessionid() {
				return lvsessionid;
			}

			public void setLvsessionid(String lvsessionid) {
				this.lvsessionid = lvsessionid;
			}
		}
	}
}
