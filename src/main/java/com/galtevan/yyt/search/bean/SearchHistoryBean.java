package com.galtevan.yyt.search.bean;

/**
 * 搜索历史的一条记录，整个列表以 JSON 存在 SpUserUtils 的 USER_SEARCH_HISTORY 中
 */
public class SearchHistoryBean {

    public int id;
    public int type;
    public String content;

    public SearchHistoryBean(int id, int type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }
}
