package com.galtevan.yyt.holiday.booking.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 核对信息：退改规则和按职业分组的签证材料
 */
public class CheckInfoBean extends BaseModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String cancelStrategy;
        private List<VisaDocVosEntity> visaDocVos;
        private String visaReadCondition;
        private String visaValidityPeriod;

        public String getCancelStrategy() {
            return cancelStrategy;
        }

        public List<VisaDocVosEntity> getVisaDocVos() {
            return visaDocVos;
        }

        public String getVisaReadCondition() {
            return visaReadCondition;
        }

        public String getVisaValidityPeriod() {
            return visaValidityPeriod;
        }

        public static class VisaDocVosEntity {
            private List<OccupListEntity> occupList;
            private List<DocDetailListEntity> docDetailList;

            public List<OccupListEntity> getOccupList() {
                return occupList;
            }

            public List<DocDetailListEntity> getDocDetailList() {
                return docDetailList;
            }

            public static class OccupListEntity {
                private int occupId;
                private String occupType;

                public int getOccupId() {
                    return occupId;
                }

                public String getOccupType() {
                    return occupType;
                }
            }

            public static class DocDetailListEntity {
                private int occupId;
                private String title;
                private String content;

                public int getOccupId() {
                    return occupId;
                }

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
