/*
 * Response model for a saved-tickets list. data holds a page flag, separate lists for normal and
 * expired entries, and a third product list, all made of TicketCollect entries. TicketCollect
 * stores one intended person's contact and visit details, and getTicketType turns a ticket type
 * code into its Chinese label.
 */
package com.galtevan.yyt.common.bean;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.util.annotations.NotProguard;

import java.io.Serializable;
import java.util.List;

public class CollectionListsBean extends BaseModel implements Serializable{

    public TicketCollectList data;

    @Override
    public String toString() {
        return "CollectionListsBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its enclosing
     * CollectionListsBean, which Java serialization writes along with it.
     */
    @NotProguard
    public class TicketCollectList implements Serializable {
        //正常状态
        public boolean hasNextPage;
        /**
         * Entries still in normal state, shown while hasNextPage says whether more pages exist.
         */
        public List<TicketCollect> productTravelPeopleVoList;
        //已过期
        public String productTravelPeopleVoExpireNumber;
        /**
         * Expired entries; their count arrives separately as a string in
         * productTravelPeopleVoExpireNumber.
         */
        public List<TicketCollect> productTravelPeopleVoExpireList;
        public List<TicketCollect> productTravelListVos;

        @Override
        public String toString() {
            return "TicketCollectList{" +
                    "hasNextPage=" + hasNextPage +
                    ", productTravelPeopleVoList=" + productTravelPeopleVoList +
                    ", productTravelPeopleVoExpireNumber='" + productTravelPeopleVoExpireNumber + '\'' +
                    ", productTravelPeopleVoExpireList=" + productTravelPeopleVoExpireList +
                    ", productTravelListVos=" + productTravelListVos +
                    '}';
        }
    }

    /**
     * Also an inner class tied to an enclosing CollectionListsBean instance.
     */
    @NotProguard
    public class TicketCollect implements Serializable{
        public String productIntentionId;
        public String intendedPersonName;
        public String phoneNumber;
        public String intentionLabel;
        public String sex;
        public String remark;
        public String visitTime;
        public String intentionTicketType;
        public String productName;
        public String categoryId;
        public String intentionType;

        /**
         * Uses only its argument, not the instance's fields; "CHILD" gives 儿童票, and null or any
         * unknown code gives an empty string.
         */
        public String getTicketType(String type) {
            String ticketType="";
            if("ADULT".equals(type)){
                ticketType="成人票";
            }else if("CHILD".equals(type)){
                ticketType="儿童票";
            }else if("FAMILY".equals(type)){
                ticketType="家庭票";
            }
            return ticketType;
        }

        @Override
        public String toString() {
            // Prints the fields up to intentionTicketType; productName, categoryId and
            // intentionType are left out.
            return "TicketCollect{" +
                    "productIntentionId='" + productIntentionId + '\'' +
                    ", intendedPersonName='" + intendedPersonName + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", intentionLabel='" + intentionLabel + '\'' +
                    ", sex='" + sex + '\'' +
                    ", remark='" + remark + '\'' +
                    ", visitTime='" + visitTime + '\'' +
                    ", intentionTicketType='" + intentionTicketType + '\'' +
                    '}';
        }


    }
}
