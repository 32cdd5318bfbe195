/*
 * Holds a paged response of people and their product intentions, and converts it into TourListInfo
 * row types so these rows share a type with travel-intention rows. Date2CustomerBean walks each
 * person in productTravelListVos and builds one TourListHead from name, sex and phone. For each of
 * that person's product intentions it then emits a TourListbean that pairs that head with a new
 * TourListBody. The result is flat, with one element per intention, and all rows of one person
 * share one head instance.
 */
package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProduceListInfo extends BaseModel {
    /**
     * Must be set before Date2CustomerBean runs, since it is dereferenced without a check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns a new list ordered by person, then by intention. bean, its data,
     * productTravelListVos and each person's productIntentionResponses must be non-null, or a
     * NullPointerException is thrown. hasNextPage is not copied, and the position flags of each
     * TourListbean are left false.
     */
    public static List<TourListInfo.TourListbean> Date2CustomerBean(ProduceListInfo bean) {
        DataBean dataBean = bean.getData();
        List<TourListInfo.TourListbean> list = new ArrayList<>();
        List<DataBean.ProductTravelListVosBean> productTravelListVosBeen = dataBean.getProductTravelListVos();
        for (int i = 0; i < productTravelListVosBeen.size(); i++) {
            // Built once per person before the inner loop, so all of that person's rows hold the
            // same head; a person with no intentions produces no row and so no head in the result.
            TourListInfo.TourListHead mTourListHead = new TourListInfo.TourListHead();
            DataBean.ProductTravelListVosBean productTravelListVosBean = productTravelListVosBeen.get(i);
            mTourListHead.setIntendedPersonName(productTravelListVosBean.getIntendedPersonName());
            mTourListHead.setSex(productTravelListVosBean.getSex());
            mTourListHead.setPhoneNumber(productTravelListVosBean.getPhoneNumber());
            List<DataBean.ProductTravelListVosBean.ProductIntentionResponsesBean> productIntentionResponsesBeen = productTravelListVosBean.getProductIntentionResponses();
            for (int i1 = 0; i1 < productIntentionResponsesBeen.size(); i1++) {
                DataBean.ProductTravelListVosBean.ProductIntentionResponsesBean productIntentionResponsesBean = productIntentionResponsesBeen.get(i1);
                TourListInfo.TourListBody mTourListBody = new TourListInfo.TourListBody();
                // Field names differ between source and target: productIntentionId goes into
                // travelIntentionId and productName into destination, while productId keeps its
                // name. Example: an intention with id 7, product 12 and name X gives a body with
                // travelIntentionId 7, productId 12 and destination X.
                mTourListBody.setTravelIntentionId(productIntentionResponsesBean.getProductIntentionId());
                mTourListBody.setProductId(productIntentionResponsesBean.getProductId());
                mTourListBody.setDestination(productIntentionResponsesBean.getProductName());
                mTourListBody.setIntentionLabel(productIntentionResponsesBean.getIntentionLabel());
                mTourListBody.setVisitTime(productIntentionResponsesBean.getVisitTime());
                mTourListBody.setRemark(productIntentionResponsesBean.getRemark());
                // The list length is the sum of all intention list sizes; for example, persons
                // with 2 and 3 intentions give 5 rows.
                list.add(new TourListInfo.TourListbean(mTourListHead, mTourListBody));
            }
        }
        return list;
    }

    public static class DataBean {
        /**
         * Page-continuation flag from the response; the converter leaves it to the caller to pass
         * on.
         */
        private boolean hasNextPage;
        private List<ProductTravelListVosBean> productTravelListVos;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public List<ProductTravelListVosBean> getProductTravelListVos() {
            return productTravelListVos;
        }

        public void setProductTravelListVos(List<ProductTravelListVosBean> productTravelListVos) {
            this.productTravelListVos = productTravelListVos;
        }

        /**
         * One person; the int sex is copied to the head unchanged, with no mapping of its values.
         */
        public static class ProductTravelListVosBean {
            private String intendedPersonName;
            private int sex;
            private String phoneNumber;
            private List<ProductIntentionResponsesBean> productIntentionResponses;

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

            public List<ProductIntentionResponsesBean> getProductIntentionResponses() {
                return productIntentionResponses;
            }

            public void setProductIntentionResponses(List<ProductIntentionResponsesBean> productIntentionResponses) {
                this.productIntentionResponses = productIntentionResponses;
            }

            public static class ProductIntentionResponsesBean {
                private int productIntentionId;
                private int productId;
                private String productName;
                private int intentionLabel;
                /**
                 * visitTime is a String here and is passed through as text, not parsed.
                 */
                private String visitTime;
                private String remark;

                public int getProductIntentionId() {
                    return productIntentionId;
                }

                public void setProductIntentionId(int productIntentionId) {
                    this.productIntentionId = productIntentionId;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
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
