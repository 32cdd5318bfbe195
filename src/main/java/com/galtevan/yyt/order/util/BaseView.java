package com.galtevan.yyt.order.util;

/**
 * Views that implement this expose separate steps for loading data and refreshing the view.
 */
public interface BaseView {
    void loadData();
    void refreshView();
}
