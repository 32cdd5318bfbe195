/*
 * Generic view contract whose single method hands the view its presenter of type T.
 */
package com.galtevan.yyt.customer.customer;

public interface CBaseView<T> {
    void setPresenter(T presenter);
}
