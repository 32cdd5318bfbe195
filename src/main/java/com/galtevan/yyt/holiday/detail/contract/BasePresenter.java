/*
 * Declares the single start call that a presenter exposes to begin its work.
 */
package com.galtevan.yyt.holiday.detail.contract;

public interface BasePresenter {

    void start();
}
