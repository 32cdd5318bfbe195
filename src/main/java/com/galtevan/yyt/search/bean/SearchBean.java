/*
 * Response model for keyword suggestions, passed to showSearchResult by
 * SearchPresenterImpl.searchKeyword: data holds one SearchWord as matchResult plus a wordList, and
 * each word may carry its own list of recommended completions.
 */
package com.galtevan.yyt.search.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * 搜索页返回数据
 */
public class SearchBean extends BaseModel {

    public SearchRecommend data;


    public static class SearchRecommend {
        public SearchWord matchResult;
        public List<SearchWord> wordList;
    }

    /**
     * type and num are Strings, so numeric use needs parsing first.
     */
    public static class RecommendWords {
        public String type;
        public String num;
        public String completedWord;
    }

    public static class SearchWord {
        public String word; // 搜索推荐字段
        public String pinYin;
        public String wordBelong; // 地点（东京旅游）
        public String keyWordAttr;
        public String districtId;
        public String destId;
        public List<RecommendWords> recommendWordsList; // 搜索关键词推荐（独立插入item，产品效果样式：前方+主目的地名称+后方）
    }
}
