/*
 * Caches a successful vacation response: today's date in yyyy-MM-dd form and the model serialized
 * to JSON are written to shared preferences, where VacationUtil.loadVacations reads the JSON back.
 */
package com.galtevan.yyt.ticket.util;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.ticket.bean.VacationModel;

import java.text.SimpleDateFormat;
import java.util.Date;

class VacationLoadCallback extends LvmmHttpCallback<VacationModel> {

	/**
	 * Passed as the preferences context, so it must be assigned before a response arrives.
	 */
	BaseActivity activity;

	@Override
	public void onSuccess(VacationModel o) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPrefencesUtil.putString(activity,
		"vacation_date", today);
		String json = JsonUtil.toJson(o);
		SharedPrefencesUtil.putString(activity,
		"vacation", json);
	}

	/**
	 * An error leaves any earlier cached date and JSON as they were.
	 */
	@Override
	public void onError(int code, String msg) {
	}

}
