package com.galtevan.yyt.home.model.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

/**
 * The recommended destination names of a station, inland or abroad.
 */
public class DestinationInfo extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
