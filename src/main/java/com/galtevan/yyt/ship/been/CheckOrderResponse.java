/*
 * Models the order check reply as a read-only tree. data holds the cancellation text and a list
 * per country; each country holds a list per occupation, and each occupation holds titled document
 * entries. Getters return the lists as received, so callers walk each level and must allow any
 * level to be absent.
 */
package com.galtevan.yyt.ship.been;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 下单核对：退改规则和按国家、职业分的签证材料
 */
public class CheckOrderResponse extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cancelStrategy;
        private List<VisaDocVoListBean> visaDocVoList;

        public String getCancelStrategy() {
            return cancelStrategy;
        }

        public List<VisaDocVoListBean> getVisaDocVoList() {
            return visaDocVoList;
        }

        /**
         * One country and its occupation groups.
         */
        public static class VisaDocVoListBean {
            private String country;
            private List<OccupListBean> occupList;

            public String getCountry() {
                return country;
            }

            public List<OccupListBean> getOccupList() {
                return occupList;
            }

            /**
             * Documents for one occupation within the country above.
             */
            public static class OccupListBean {
                private String occupName;
                private List<DocDetailListBean> docDetailList;

                public String getOccupName() {
                    return occupName;
                }

                public List<DocDetailListBean> getDocDetailList() {
                    return docDetailList;
                }

                /**
                 * One required document as a title plus its content text.
                 */
                public static class DocDetailListBean {
                    private String title;
                    private String content;

                    public String getTitle() {
                        return title;
                    }

                    public String getContent() {
                        return content;
                    }
                }
            }
        }
    }
}
