package com.galtevan.yyt.customer.bean.DirectBean;

/**
 * Request of one list page: the name searched for and, under pageSize, the page number.
 */
public class TourRuestParams {
    private String name;
    private int pageSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
