/*
 * Models a session-list response made of costTime and a data wrapper holding a list of
 * ActInfoBeansBean. Each entry gives an id, start and end times as text, and a display name. Every
 * entry also carries isChose, a public mutable flag for whether the entry is chosen. All getters
 * and setters only store and return fields.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TimeSessionInfos extends BaseModel implements Serializable {

    private int costTime;

    /**
     * The field's type is the nested class actInfoBeans, which holds a list also named
     * actInfoBeans, so an entry is reached through getData().getActInfoBeans().get(i).
     */
    private actInfoBeans data;

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public actInfoBeans getData() {
        return data;
    }

    public void setData(actInfoBeans data) {
        this.data = data;
    }


    /**
     * The wrapper and its entry class are static nested, so they can be built without an enclosing
     * instance.
     */
    public static class actInfoBeans implements Serializable {
        private List<ActInfoBeansBean> actInfoBeans;

        public List<ActInfoBeansBean> getActInfoBeans() {
            return actInfoBeans;
        }

        public void setActInfoBeans(List<ActInfoBeansBean> actInfoBeans) {
            this.actInfoBeans = actInfoBeans;
        }

        public static class ActInfoBeansBean implements Serializable {

            private String clientCircusActId;
            /**
             * Start and end times are strings, and no ordering between them is checked here.
             */
            private String clientCircusActStartTime;
            private String clientCircusActEndTime;
            private String displayActName;
            /**
             * isChose starts false, has no getter or setter, and is set directly; toString
             * includes it.
             */
            public boolean isChose = false;

            public String getClientCircusActId() {
                return clientCircusActId;
            }

            public void setClientCircusActId(String clientCircusActId) {
                this.clientCircusActId = clientCircusActId;
            }

            public String getClientCircusActStartTime() {
                return clientCircusActStartTime;
            }

            public void setClientCircusActStartTime(String clientCircusActStartTime) {
                this.clientCircusActStartTime = clientCircusActStartTime;
            }

            public String getClientCircusActEndTime() {
                return clientCircusActEndTime;
            }

            public void setClientCircusActEndTime(String clientCircusActEndTime) {
                this.clientCircusActEndTime = clientCircusActEndTime;
            }

            public String getDisplayActName() {
                return displayActName;
            }

            public void setDisplayActName(String displayActName) {
                this.displayActName = displayActName;
            }

            @Override
            public String toString() {
                return "ActInfoBeansBean{" +
                        "clientCircusActId='" + clientCircusActId + '\'' +
                        ", clientCircusActStartTime='" + clientCircusActStartTime + '\'' +
                        ", clientCircusActEndTime='" + clientCircusActEndTime + '\'' +
                        ", displayActName='" + displayActName + '\'' +
                        ", isChose=" + isChose +
                        '}';
            }
        }


    }




}
