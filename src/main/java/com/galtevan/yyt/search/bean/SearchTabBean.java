/*
 * Category tabs returned for a search keyword: SearchListPresenterImpl.loadCategories passes them
 * to showCategories, and each Category gives its code, name and count as Strings.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 搜索页显示的参数
 */
public class SearchTabBean extends BaseModel {

    public Tab data;

    public static class Tab {
        public String firstType;
        public List<Category> dataList;
    }

    public static class Category {
        public String count;
        public String code;
        public String name;
    }
}
