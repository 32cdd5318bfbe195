/*
 * Holds the detail of a ticket product. data is a TicketDetail, which adds to BaseDetailData the
 * subject, destination, share texts, flags, and lists of scenic spots, activities, visiting spots
 * and service guarantees. The detail types are inner, non-static classes, so each instance is tied
 * to an enclosing TicketDetailBean and can only be created through one. Java serialization writes
 * that enclosing bean along with them. Fields are public with no accessors, so callers read and
 * write them directly. ClientServiceEnsure is the only type here with its own equals and hashCode,
 * both keyed on itemKey alone.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseDetailData;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.ClientDestVo;
import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ticket模块：商品详情
 */
public class TicketDetailBean extends BaseModel implements Serializable {

	/**
	 * Public and unassigned by default, so it may be null; the toString below then prints
	 * "data=null".
	 */
	public TicketDetail data;

    @Override
    public String toString() {
        return "TicketDetailBean{" +
                "data=" + data +
                '}';
    }

    /**
     * An inner class: creating one needs an outer instance, as in outer.new TicketDetail().
     */
    @NotProguard
	public class TicketDetail extends BaseDetailData implements Serializable {
		public String packageType;
		public String subjectId;
        public String subject;
        public String mainDestId;
        public String address;
        public ClientDestVo clientDestVo;
        public List<String> suppGoodsIdList;
        public String recommendedReason;
        public String ticketProductDesc;
        public String orderTips;
        public String commentScore;
        public String star;
        public String shareContent;
        public String shareQQContent;
        public String shareShortMessageContent;
        public String shareWeiBoContent;
        public String shareWeiXinContent;
        public String shareImageUrl;
        public String    shareTitle;
        public String wapUrl;
        public boolean hasFreenes;
        public boolean hasIn;
        public List<ScenicSpot> scenicSpots;//商品包含的景点集合
        public String importantAnnouncement;
        public List<ClientProdActivityVo> clientProdActivityVos; //商品活动
        public List<ClientProdViewSpotVo> clientProdViewSpotVos;//商品参观景点
        public boolean orderTodayAble;
        /**
         * Starts as an empty ArrayList, unlike the other lists here, so it stays non-null until
         * something assigns null.
         */
        public List<ClientServiceEnsure> clientServiceEnsures = new ArrayList<ClientServiceEnsure>();

        @Override
        public String toString() {
            // Prints the fields above except scenicSpots, and none of BaseDetailData's fields, so
            // log output does not show them.
            return "TicketDetail{" +
                    "packageType='" + packageType + '\'' +
                    ", subjectId='" + subjectId + '\'' +
                    ", subject='" + subject + '\'' +
                    ", mainDestId='" + mainDestId + '\'' +
                    ", address='" + address + '\'' +
                    ", clientDestVo=" + clientDestVo +
                    ", recommendedReason='" + recommendedReason + '\'' +
                    ", ticketProductDesc='" + ticketProductDesc + '\'' +
                    ", orderTips='" + orderTips + '\'' +
                    ", commentScore='" + commentScore + '\'' +
                    ", star='" + star + '\'' +
                    ", shareContent='" + shareContent + '\'' +
                    ", shareQQContent='" + shareQQContent + '\'' +
                    ", shareShortMessageContent='" + shareShortMessageContent + '\'' +
                    ", shareWeiBoContent='" + shareWeiBoContent + '\'' +
                    ", shareWeiXinContent='" + shareWeiXinContent + '\'' +
                    ", shareImageUrl='" + shareImageUrl + '\'' +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", wapUrl='" + wapUrl + '\'' +
                    ", hasFreenes=" + hasFreenes +
                    ", hasIn=" + hasIn +
                    ", orderTodayAble=" + orderTodayAble +
                    ", suppGoodsIdList=" + suppGoodsIdList +
                    ", importantAnnouncement='" + importantAnnouncement + '\'' +
                    ", clientProdActivityVos=" + clientProdActivityVos +
                    ", clientProdViewSpotVos=" + clientProdViewSpotVos +
                    ", clientServiceEnsures=" + clientServiceEnsures +
                    '}';
        }
    }

    /**
     * Has no toString, so inside a printed list it shows as its class name and hash.
     */
    @NotProguard
    public class ScenicSpot implements Serializable {
        public String label;

        public String content;
    }
	@NotProguard
	public class ClientServiceEnsure implements Serializable {
		 public long index;
		 public String itemValue;
		 public String itemKey;
		 public String itemDesc;
         /**
          * Starts false for each entry. It takes no part in equals or hashCode, so toggling it
          * does not move an entry within a hash set.
          */
         public boolean checked=false;


        /**
         * The hash uses only itemKey: 31 * 1 + itemKey.hashCode(), or 31 when itemKey is null.
         * This matches equals, so equal entries always share a bucket.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((itemKey == null) ? 0 : itemKey.hashCode());
            return result;
        }

        /**
         * Two entries are equal when they are of the same class and their itemKey values are
         * equal, with both null counting as equal. index, itemValue, itemDesc and checked are
         * ignored. For example, key "a" with checked true and key "a" with checked false are
         * equal, so a HashSet keeps only one and contains() finds either.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Compares exact classes, so a subclass instance never equals a ClientServiceEnsure,
            // even with the same key.
            if (getClass() != obj.getClass())
                return false;
            ClientServiceEnsure other = (ClientServiceEnsure) obj;
            if (itemKey == null) {
                if (other.itemKey != null)
                    return false;
            } else if (!itemKey.equals(other.itemKey))
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "ClientServiceEnsure{" +
                    "index=" + index +
                    ", itemValue='" + itemValue + '\'' +
                    ", itemKey='" + itemKey + '\'' +
                    ", itemDesc='" + itemDesc + '\'' +
                    ", checked=" + checked +
                    '}';
        }
    }

	@NotProguard
	public class ClientProdViewSpotVo implements Serializable {
		 public String productId;
		 public String spotName;
		 public String spotDesc;
		
		 /**
		  * Held as a String, so any ordering by it is textual: "10" sorts before "9" unless the
		  * value is parsed first.
		  */
		 public String seq;
		 
		 public String cancelFlag;
		
		 public List<BaseDetailData.ClientImageBaseVo> imageList;

        @Override
        public String toString() {
            return "ClientProdViewSpotVo{" +
                    "productId='" + productId + '\'' +
                    ", spotName='" + spotName + '\'' +
                    ", spotDesc='" + spotDesc + '\'' +
                    ", seq='" + seq + '\'' +
                    ", cancelFlag='" + cancelFlag + '\'' +
                    ", imageList=" + imageList +
                    '}';
        }
    }

	@NotProguard
	public class ClientProdActivityVo implements Serializable {
		 public String productId;
		 public String actTheme;
		 /**
		  * Start and end times are kept as raw strings; this class does no parsing and enforces no
		  * format.
		  */
		 public String startTime;
		 public String endTime;
		 public String actDesc;
		 public String cancelFlag;
		 public String actUrl;
		 public List<BaseDetailData.ClientImageBaseVo> imageList;

        @Override
        public String toString() {
            return "ClientProdActivityVo{" +
                    "productId='" + productId + '\'' +
                    ", actTheme='" + actTheme + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", actDesc='" + actDesc + '\'' +
                    ", cancelFlag='" + cancelFlag + '\'' +
                    ", actUrl='" + actUrl + '\'' +
                    ", imageList=" + imageList +
                    '}';
        }
    }
}
