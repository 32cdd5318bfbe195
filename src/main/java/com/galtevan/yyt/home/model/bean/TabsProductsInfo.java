/*
 * Gson-mapped response holding paging fields and a datas object with a product list of unspecified
 * element type and a tab list; each tab's JSON "code" value is stored in codeX.
 */
package com.galtevan.yyt.home.model.bean;

import com.google.gson.annotations.SerializedName;
import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class TabsProductsInfo extends BaseModel {


    public int currentPage;
    public DatasBean datas;
    public String nextPage;
    public static class DatasBean {

        public List<?> productList;
        public List<TabListBean> tabList;

        public static class TabListBean {
            public String name;
            @SerializedName("code")
            public String codeX;

        }
    }
}
