package com.galtevan.yyt.holiday.booking.insurance;

import com.galtevan.yyt.holiday.booking.BasePresenter;
import com.galtevan.yyt.holiday.booking.BaseView;

/**
 * 保险选择的契约类
 */
public interface InsuranceSelectContract {

	// MVP之View
	interface View extends BaseView<Presenter> {

	}

	// MVP之Presenter
	interface Presenter extends BasePresenter {

	}
}
