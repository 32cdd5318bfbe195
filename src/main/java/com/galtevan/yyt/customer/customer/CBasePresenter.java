/*
 * Empty marker type that EditCustomerContract.Presenter extends, giving presenters a common
 * supertype.
 */
package com.galtevan.yyt.customer.customer;

public interface CBasePresenter {
}
