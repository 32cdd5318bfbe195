/*
 * Presenter for the insurance picker that registers itself with its view on construction; start
 * does nothing.
 */
package com.galtevan.yyt.holiday.booking.insurance;

public class InsurancePresenter implements InsuranceSelectContract.Presenter {

    private InsuranceSelectContract.View view;

    public InsurancePresenter(InsuranceSelectContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
