/*
 * Marker interface for a view, typed by its presenter; it declares no methods.
 */
package com.galtevan.yyt.holiday.detail.contract;

public interface BaseView<T> {

}
