/*
 * Presenter and view pair for a pop-up; neither adds methods.
 */
package com.galtevan.yyt.holiday.detail.contract;

public class HolidayPopContract {
    
    public interface Presenter extends BasePresenter {
    }
    
    public interface View extends BaseView<Presenter> {
    
    }
}
