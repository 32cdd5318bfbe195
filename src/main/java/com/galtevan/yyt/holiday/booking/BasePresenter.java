/*
 * Declares start(), the one entry point a presenter exposes to begin its loading work.
 */
package com.galtevan.yyt.holiday.booking;

public interface BasePresenter {

    void start(); // Presenter加载逻辑的方法
    
}
