/*
 * Holds a paged response of people with their travel intentions, and defines the display row types
 * that both this class and ProduceListInfo produce. date2Customerbean walks travelIntentionList
 * and, for each person, builds one TourListHead from name, sex and phone. For each of that
 * person's intentions it then builds a TourListBody and appends a TourListbean that pairs the two.
 * The output is a flat list with one row per intention, and rows of one person share a head
 * instance. Position and paging flags on the rows start false, and the converter never sets them.
 */
package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TourListInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns a new list ordered by person, then by intention. customerBean, its data,
     * travelIntentionList and every person's travelIntentionResponses must be non-null; each is
     * read directly, so a null one throws NullPointerException. DataBean.hasNextPage is not read.
     */
    public static List<TourListbean> date2Customerbean(TourListInfo customerBean) {
        DataBean dataBean = customerBean.getData();
        List<TourListbean> list = new ArrayList<>();
        List<DataBean.TravelIntentionListBean> travelIntentionListBeen = dataBean.getTravelIntentionList();
        for (int i = 0; i < travelIntentionListBeen.size(); i++) {
            // Created outside the inner loop so the same head object backs every row of this
            // person; editing it later affects all of them.
            TourListHead tourListHead = new TourListHead();
            DataBean.TravelIntentionListBean travelIntentionListBean = travelIntentionListBeen.get(i);
            tourListHead.setIntendedPersonName(travelIntentionListBean.getIntendedPersonName());
            tourListHead.setSex(travelIntentionListBean.getSex());
            tourListHead.setPhoneNumber(travelIntentionListBean.getPhoneNumber());
            List<DataBean.TravelIntentionListBean.TravelIntentionResponsesBean> travelIntentionResponsesBeen = travelIntentionListBean.getTravelIntentionResponses();
            // An empty intention list adds no row, so such a person vanishes from the result.
            // Example: people with 1, 0 and 2 intentions give 3 rows, and the last two share one
            // head.
            for (int i1 = 0; i1 < travelIntentionResponsesBeen.size(); i1++) {
                DataBean.TravelIntentionListBean.TravelIntentionResponsesBean travelIntentionResponsesBean = travelIntentionResponsesBeen.get(i1);
                TourListBody tourListBody = new TourListBody();
                tourListBody.setDestination(travelIntentionResponsesBean.getDestination());
                tourListBody.setIntentionLabel(travelIntentionResponsesBean.getIntentionLabel());
                tourListBody.setVisitTime(travelIntentionResponsesBean.getVisitTime());
                tourListBody.setRemark(travelIntentionResponsesBean.getRemark());
                // productId is not set on this path, so bodies built here keep productId 0; only
                // ProduceListInfo.Date2CustomerBean fills it.
                tourListBody.setTravelIntentionId(travelIntentionResponsesBean.getTravelIntentionId());
                list.add(new TourListbean(tourListHead, tourListBody));
            }

        }
        return list;
    }

    /**
     * A display row that pairs a person head with one intention body, plus flags for its position
     * in the list and for paging.
     */
    public static class TourListbean {
        private TourListHead mTourListHead;
        private TourListBody mTourListBody;
        /**
         * isFirstItem, isLastItem and hasNextPage default to false; neither converter sets them,
         * so the caller must mark them after building the list.
         */
        private boolean isFirstItem;
        private boolean isLastItem;
        private boolean hasNextPage;

        public boolean isLastItem() {
            return isLastItem;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        /**
         * Stores the given head and body references as they are; no copy is made.
         */
        public TourListbean(TourListHead listHead, TourListBody listBody) {
            mTourListHead = listHead;
            mTourListBody = listBody;
        }

        public boolean isFirstItem() {
            return isFirstItem;
        }

        public void setFirstItem(boolean firstItem) {
            isFirstItem = firstItem;
        }

        public TourListHead getmTourListHead() {
            return mTourListHead;
        }

        public void setmTourListHead(TourListHead mTourListHead) {
            this.mTourListHead = mTourListHead;
        }

        public TourListBody getmTourListBody() {
            return mTourListBody;
        }

        public void setmTourListBody(TourListBody mTourListBody) {
            this.mTourListBody = mTourListBody;
        }
    }

    /**
     * Values of one intention row, filled from travel intentions here and from product intentions
     * in ProduceListInfo, where productName becomes destination.
     */
    public static class TourListBody {
        private int productId;
        private int travelIntentionId;
        private String destination;
        /**
         * Integer label passed through from the source bean unchanged; its values are not
         * interpreted in this file.
         */
        private int intentionLabel;
        private String visitTime;
        private String remark;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getTravelIntentionId() {
            return travelIntentionId;
        }

        public void setTravelIntentionId(int travelIntentionId) {
            this.travelIntentionId = travelIntentionId;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public int getIntentionLabel() {
            return intentionLabel;
        }

        public void setIntentionLabel(int intentionLabel) {
            this.intentionLabel = intentionLabel;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Per-person values shared by all rows of that person.
     */
    public static class TourListHead {
        private String intendedPersonName;
        /**
         * Copied as an int, with no mapping to text here.
         */
        private int sex;
        private String phoneNumber;

        public String getIntendedPersonName() {
            return intendedPersonName;
        }

        public void setIntendedPersonName(String intendedPersonName) {
            this.intendedPersonName = intendedPersonName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }


    /**
     * Response payload holding a more-pages flag and the list of people.
     */
    public static class DataBean {
        private boolean hasNextPage;
        private List<TravelIntentionListBean> travelIntentionList;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<TravelIntentionListBean> getTravelIntentionList() {
            return travelIntentionList;
        }

        public void setTravelIntentionList(List<TravelIntentionListBean> travelIntentionList) {
            this.travelIntentionList = travelIntentionList;
        }

        /**
         * One person with contact values and a list of travel intentions; the list must be
         * non-null for conversion.
         */
        public static class TravelIntentionListBean {

            private String intendedPersonName;
            private int sex;
            private String phoneNumber;
            private List<TravelIntentionResponsesBean> travelIntentionResponses;

            public String getIntendedPersonName() {
                return intendedPersonName;
            }

            public void setIntendedPersonName(String intendedPersonName) {
                this.intendedPersonName = intendedPersonName;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public List<TravelIntentionResponsesBean> getTravelIntentionResponses() {
                return travelIntentionResponses;
            }

            public void setTravelIntentionResponses(List<TravelIntentionResponsesBean> travelIntentionResponses) {
                this.travelIntentionResponses = travelIntentionResponses;
            }

            /**
             * One travel intention; travelIntentionId, destination, intentionLabel, visitTime and
             * remark are copied to TourListBody.
             */
            public static class TravelIntentionResponsesBean {
                private int travelIntentionId;

                public int getTravelIntentionId() {
                    return travelIntentionId;
                }

                public void setTravelIntentionId(int travelIntentionId) {
                    this.travelIntentionId = travelIntentionId;
                }

                public boolean isFirstItem() {
                    return isFirstItem;
                }

                public void setFirstItem(boolean firstItem) {
                    isFirstItem = firstItem;
                }

                /**
                 * date2Customerbean does not read this isFirstItem; the row position flags live on
                 * TourListbean instead.
                 */
                private boolean isFirstItem;
                private String destination;
                private int intentionLabel;
                /**
                 * Text value passed through to the body without parsing.
                 */
                private String visitTime;
                private String remark;

                public String getDestination() {
                    return destination;
                }

                public void setDestination(String destination) {
                    this.destination = destination;
                }

                public int getIntentionLabel() {
                    return intentionLabel;
                }

                public void setIntentionLabel(int intentionLabel) {
                    this.intentionLabel = intentionLabel;
                }

                public String getVisitTime() {
                    return visitTime;
                }

                public void setVisitTime(String visitTime) {
                    this.visitTime = visitTime;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}
