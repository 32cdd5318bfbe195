package com.galtevan.yyt.customer.bean.DirectBean;

import com.galtevan.base.bean.BaseModel;

/**
 * One travel intention, as loaded by id for the edit and view screens.
 */
public class TourItemInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String intendedPersonName;
        private int sex;
        private String phoneNumber;
        private String destination;
        private String visitTime;
        private String remark;
        private int intentionLabel;

        public String getIntendedPersonName() {
            return intendedPersonName;
        }

        public int getSex() {
            return sex;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getDestination() {
            return destination;
        }

        public String getVisitTime() {
            return visitTime;
        }

        public String getRemark() {
            return remark;
        }

        public int getIntentionLabel() {
            return intentionLabel;
        }
    }
}
