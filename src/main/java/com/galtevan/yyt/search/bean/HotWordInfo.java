/*
 * Response model for home-page hot word recommendations: datas holds a HotWordBean whose
 * recommendList carries the names to display.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 首页热词推荐返回数据
 */

public class HotWordInfo extends BaseModel {

    public HotWordBean datas;

    public static class HotWordBean {

        public List<HotWordRecommend> recommendList;
    }

    public static class HotWordRecommend {
        public String name;
    }


}
