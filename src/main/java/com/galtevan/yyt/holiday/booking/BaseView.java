/*
 * Declares how a view receives the presenter it works with, typed by T.
 */
package com.galtevan.yyt.holiday.booking;

/**
 * View的基接口
 *
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}
