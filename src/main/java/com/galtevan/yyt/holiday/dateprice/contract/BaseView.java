/*
 * Declares how a view receives its presenter, typed by the presenter interface T.
 */
package com.galtevan.yyt.holiday.dateprice.contract;

/**
 * View基类，可扩展
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
