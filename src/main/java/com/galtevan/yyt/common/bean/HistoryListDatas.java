/*
 * Response model for browse history: data holds a list of groups, each pairing a viewTime with its
 * browse records. The nested static classes mirror that nesting, so one record is reached as
 * data.o2oBrowseRecordsReturnVoList.get(i).browseRecordVos.get(j).
 */
package com.galtevan.yyt.common.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class HistoryListDatas extends BaseModel {


    public DataBean data;
    public int costTime;

    public static class DataBean {

        public List<O2oBrowseRecordsReturnVoListBean> o2oBrowseRecordsReturnVoList;

        public static class O2oBrowseRecordsReturnVoListBean {

            public String viewTime;
            public List<BrowseRecordVosBean> browseRecordVos;

            /**
             * One viewed product; prices and commission arrive as strings, with commissionCanShow
             * as a separate flag.
             */
            public static class BrowseRecordVosBean {

                public String cancelFlag;
                public String categoryId;
                public String chiefImage;
                public String commission;
                public boolean commissionCanShow;
                public String commissionYuan;
                public int dateTotalNum;
                public String id;
                public String incomeName;
                public String productId;
                public String productName;
                public String productType;
                public String saleFlag;
                public String sellPrice;
                public String sellPriceYuan;
                /**
                 * Each record keeps its own viewTime beside the group's viewTime.
                 */
                public String viewTime;
            }
        }
    }
}
