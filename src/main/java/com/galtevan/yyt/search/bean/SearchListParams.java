/*
 * Holds the query fields for a search result list: keyword, category, the user's city, paging,
 * sort, filter choices and location data. All fields are public and start as null or 0, and
 * toString prints each one in declaration order for logging. SearchListContract.Presenter.loadList
 * accepts a RequestParams rather than this class, so these values reach a request only once they
 * have been placed in one.
 */
package com.galtevan.yyt.search.bean;

public class SearchListParams {
    /**
     * 用户输入关键字
     */
    public String keyword;
    /**
     * 搜索品类
     */
    public String routeType;
    /**
     * 用户所在城市code，用户定位用
     */
    public String fromDestId;
    /**
     * 用户所在城市名称
     */
    public String fromDest;

    /**
     * Plain String with no fixed value set in this class.
     */
    public String userRole;
    /**
     * 每页返回记录条数
     */
    public int pageNum;
    /**
     * page and pageSize are the two remaining int paging fields; like pageNum, they stay 0 until
     * assigned.
     */
    public int page;
    public int pageSize;
    /**
     * 排序方式
     */
    public String sort;
    /**
     * 用户选择的天数区间
     */
    public String routeNum;
    /**
     * 用户选择的出发月份
     */
    public String startMonths;
    /**
     * 搜索主题id
     */
    public String subjectId;
    /**
     * 目的地id
     */
    public String destId;
    /**
     * 卖点id
     */
    public String viewPiont;
    /**
     * 价格过滤条件
     */
    public String price;
    /**
     * 区域id过滤条件
     */
    public String districtId;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 门票7日内出票标示
     */
    public String todayTicketFlag;
    /**
     * 门票明星景点标示
     */
    public String ticketStar;
    /**
     * 门票活动标示
     */
    public String activeFlag;
    /**
     * 门票优惠促销标示
     */
    public String promotionFlag;

    /**
     * Free-text location names, printed last by toString.
     */
    public String province;
    public String city;
    public String county;

    /**
     * Every String field is wrapped in quotes while the three ints are printed bare, so a null
     * keyword prints as keyword='null' and an unset page as page=0.
     */
    @Override
    public String toString() {
        return "SearchListParams{" +
                "keyword='" + keyword + '\'' +
                ", routeType='" + routeType + '\'' +
                ", fromDestId='" + fromDestId + '\'' +
                ", fromDest='" + fromDest + '\'' +
                ", userRole='" + userRole + '\'' +
                ", pageNum=" + pageNum +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", sort='" + sort + '\'' +
                ", routeNum='" + routeNum + '\'' +
                ", startMonths='" + startMonths + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", destId='" + destId + '\'' +
                ", viewPiont='" + viewPiont + '\'' +
                ", price='" + price + '\'' +
                ", districtId='" + districtId + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", todayTicketFlag='" + todayTicketFlag + '\'' +
                ", ticketStar='" + ticketStar + '\'' +
                ", activeFlag='" + activeFlag + '\'' +
                ", promotionFlag='" + promotionFlag + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                '}';
    }
}
