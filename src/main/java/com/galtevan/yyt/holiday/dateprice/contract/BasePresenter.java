/*
 * Declares the single start hook shared by presenters in this feature.
 */
package com.galtevan.yyt.holiday.dateprice.contract;

/**
 * Presenter基类,可扩展
 */
public interface BasePresenter {

    void start();
}
