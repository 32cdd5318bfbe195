/*
 * Holds a response whose data groups order entries by day, and flattens it into display rows.
 * date2OrderListBean walks DataBean.list in order. For each day it builds one OrderListHead from
 * the day's two text labels. For each BaseVosBean in that day it then emits an OrderListBean that
 * pairs that head with a new OrderListBody of contact, order, destination-name and category
 * values. The result has one element per inner entry, and every row of a day holds the same head
 * by reference.
 */
package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

import java.util.ArrayList;

public class OrderListInfo extends BaseModel {
    /**
     * Parsed body of the response; date2OrderListBean dereferences it without a null check, so it
     * must be set before conversion.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns a new ArrayList ordered by day, then by entry within each day. The argument, its
     * data, data.getList(), each day's baseVos and each entry's clientDestVo must be non-null;
     * each is dereferenced directly, so a null one throws NullPointerException. data.count and
     * data.hasNext are not read here, so any paging state must be carried over by the caller.
     */
    public static java.util.List<OrderListBean>  date2OrderListBean(OrderListInfo info)
    {
        DataBean dataBean=info.getData();
        java.util.List<OrderListBean> list=new ArrayList<>();
        java.util.List<OrderListInfo.DataBean.ListBean> listBeanList=dataBean.getList();
        for (int i = 0; i < listBeanList.size(); i++) {
            // One head per day, created before the inner loop so every row of that day holds the
            // same instance; changing a head's labels later changes them on all rows of that day.
            OrderListHead orderListHead=new OrderListHead();
            OrderListInfo.DataBean.ListBean listBean=listBeanList.get(i);
            orderListHead.setMonthZhDay(listBean.getMonthZhDay());
            orderListHead.setWeekZhDay(listBean.getWeekZhDay());
            java.util.List<DataBean.ListBean.BaseVosBean> baseVosBeen=listBean.getBaseVos();
            // A day whose baseVos is empty adds no rows, so its labels do not appear in the result
            // at all. Example: day A with 3 entries and day B with 0 give a list of 3 rows, all
            // pointing to A's head.
            for (int i1 = 0; i1 < baseVosBeen.size(); i1++) {
                OrderListBody orderListBody=new OrderListBody();
                DataBean.ListBean.BaseVosBean baseVosBean=baseVosBeen.get(i1);
                orderListBody.setContactName(baseVosBean.getContactName());
                orderListBody.setContactNumber(baseVosBean.getContactNumber());
                orderListBody.setOrderId(baseVosBean.getOrderId());
                // Only destName is taken from the nested destination object; destId, destType and
                // cancelFlag are dropped, and the body's own destType is left null.
                orderListBody.setDestName(baseVosBean.getClientDestVo().getDestName());
                orderListBody.setCategoryCode(baseVosBean.getCategoryCode());
                orderListBody.setCategoryName(baseVosBean.getCategoryName());
                orderListBody.setFatherCategoryCode(baseVosBean.getFatherCategoryCode());
                // Each row gets a fresh body but the shared day head, so the list size equals the
                // sum of all baseVos sizes.
                list.add(new OrderListBean(orderListHead,orderListBody));
            }
        }
        return list;
    }
    /**
     * One display row: a day head plus one order body, with flags for its position and for paging.
     */
    public static class OrderListBean{
        private OrderListHead mOrderListHead;
        /**
         * Both position flags default to false and date2OrderListBean does not touch them; whoever
         * builds the displayed list must set them, for example on index 0 and on the last index.
         */
        private boolean isFirstItem;
        private boolean isLastItem;
        /**
         * Defaults to false; the converter does not fill it from DataBean.hasNext.
         */
        private boolean hasNextPage;
        private OrderListBody mOrderListBody;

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
         * Stores both references as given without copying, so the head stays shared with the other
         * rows of the same day.
         */
        public OrderListBean(OrderListHead orderListHead, OrderListBody orderListBody) {
            mOrderListHead=orderListHead;
            mOrderListBody=orderListBody;
        }

        public OrderListHead getmOrderListHead() {
            return mOrderListHead;
        }

        public void setmOrderListHead(OrderListHead mOrderListHead) {
            this.mOrderListHead = mOrderListHead;
        }

        public boolean isFirstItem() {
            return isFirstItem;
        }

        public void setFirstItem(boolean firstItem) {
            isFirstItem = firstItem;
        }

        public OrderListBody getmOrderListBody() {
            return mOrderListBody;
        }

        public void setmOrderListBody(OrderListBody mOrderListBody) {
            this.mOrderListBody = mOrderListBody;
        }
    }

    /**
     * Per-row order values flattened out of BaseVosBean and its nested destination object.
     */
    public static class OrderListBody {
        private String ContactName;
        private String ContactNumber;
        /**
         * Copied straight from BaseVosBean.orderId as an int; the primitive default of 0 remains
         * if it is never set.
         */
        private int orderId;
        private String destType;
        private String destName;
        private String categoryCode;
        private String categoryName;
        private String fatherCategoryCode;

        public String getFatherCategoryCode() {
            return fatherCategoryCode;
        }

        public void setFatherCategoryCode(String fatherCategoryCode) {
            this.fatherCategoryCode = fatherCategoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        public String getDestType() {
            return destType;
        }

        public void setDestType(String destType) {
            this.destType = destType;
        }

        public String getDestName() {
            return destName;
        }

        public void setDestName(String destName) {
            this.destName = destName;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public void setContactNumber(String contactNumber) {
            ContactNumber = contactNumber;
        }
    }

    /**
     * Day-level labels shared by all rows of one day; it holds text only, with no timestamp.
     */
    public static class OrderListHead {
        private String weekZhDay;
        private String monthZhDay;

        public String getWeekZhDay() {
            return weekZhDay;
        }

        public void setWeekZhDay(String weekZhDay) {
            this.weekZhDay = weekZhDay;
        }

        public String getMonthZhDay() {
            return monthZhDay;
        }

        public void setMonthZhDay(String monthZhDay) {
            this.monthZhDay = monthZhDay;
        }
    }

    /**
     * Response payload: a total count, a more-pages flag and the list of days; date2OrderListBean
     * uses only the list.
     */
    public static class DataBean {
        private int count;
        private boolean hasNext;
        private java.util.List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public java.util.List<ListBean> getList() {
            return list;
        }

        public void setList(java.util.List<ListBean> list) {
            this.list = list;
        }

        /**
         * One day group: its labels go to the head and its baseVos become rows; visitTime is kept
         * here but is not carried into the head.
         */
        public static class ListBean {
            private long visitTime;
            private String monthZhDay;
            private String weekZhDay;
            private java.util.List<BaseVosBean> baseVos;

            public long getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(long visitTime) {
                this.visitTime = visitTime;
            }

            public String getMonthZhDay() {
                return monthZhDay;
            }

            public void setMonthZhDay(String monthZhDay) {
                this.monthZhDay = monthZhDay;
            }

            public String getWeekZhDay() {
                return weekZhDay;
            }

            public void setWeekZhDay(String weekZhDay) {
                this.weekZhDay = weekZhDay;
            }

            public java.util.List<BaseVosBean> getBaseVos() {
                return baseVos;
            }

            public void setBaseVos(java.util.List<BaseVosBean> baseVos) {
                this.baseVos = baseVos;
            }

            /**
             * One order entry within a day; mainOrderProductId and visitTime are not copied into
             * OrderListBody.
             */
            public static class BaseVosBean {
                private int orderId;
                private int mainOrderProductId;
                private String ContactName;
                private String ContactNumber;
                /**
                 * Nested destination; it must be non-null for conversion, which reads only its
                 * destName.
                 */
                private ClientDestVoBean clientDestVo;
                private String categoryCode;
                private String fatherCategoryCode;
                private String categoryName;
                private long visitTime;

                public int getOrderId() {
                    return orderId;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

                public int getMainOrderProductId() {
                    return mainOrderProductId;
                }

                public void setMainOrderProductId(int mainOrderProductId) {
                    this.mainOrderProductId = mainOrderProductId;
                }

                public long getVisitTime() {
                    return visitTime;
                }

                public void setVisitTime(long visitTime) {
                    this.visitTime = visitTime;
                }

                public String getContactName() {
                    return ContactName;
                }

                public void setContactName(String contactName) {
                    ContactName = contactName;
                }

                public String getContactNumber() {
                    return ContactNumber;
                }

                public void setContactNumber(String contactNumber) {
                    ContactNumber = contactNumber;
                }

                public ClientDestVoBean getClientDestVo() {
                    return clientDestVo;
                }

                public void setClientDestVo(ClientDestVoBean clientDestVo) {
                    this.clientDestVo = clientDestVo;
                }

                public String getCategoryCode() {
                    return categoryCode;
                }

                public void setCategoryCode(String categoryCode) {
                    this.categoryCode = categoryCode;
                }

                public String getFatherCategoryCode() {
                    return fatherCategoryCode;
                }

                public void setFatherCategoryCode(String fatherCategoryCode) {
                    this.fatherCategoryCode = fatherCategoryCode;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                /**
                 * Destination details; of its four fields, only destName reaches the flattened
                 * rows.
                 */
                public static class ClientDestVoBean {
                    private int destId;
                    private String destType;
                    private String destName;
                    private String cancelFlag;

                    public int getDestId() {
                        return destId;
                    }

                    public void setDestId(int destId) {
                        this.destId = destId;
                    }

                    public String getDestType() {
                        return destType;
                    }

                    public void setDestType(String destType) {
                        this.destType = destType;
                    }

                    public String getDestName() {
                        return destName;
                    }

                    public void setDestName(String destName) {
                        this.destName = destName;
                    }

                    public String getCancelFlag() {
                        return cancelFlag;
                    }

                    public void setCancelFlag(String cancelFlag) {
                        this.cancelFlag = cancelFlag;
                    }
                }
            }
        }
    }
}
