/*
 * Reads the vacation list cached under the "vacation" preferences key back into a VacationModel
 * and hands out its vacationVos through a lazily created shared instance.
 */
package com.galtevan.yyt.ticket.util;

import android.content.Context;

import com.galtevan.util.JsonUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.ticket.bean.VacationModel;
import com.galtevan.yyt.ticket.bean.VacationVo;

import java.util.List;

public class VacationUtil {
	
	private static VacationUtil instance;
	
	public static VacationUtil getInstance() {
		if (instance == null) {
			instance = new VacationUtil();
		}
		return instance;
	}
	
	/**
	 * Returns null when the parsed model or its data section is null, so callers must handle a
	 * missing cache as well as an empty list.
	 */
	public List<VacationVo> loadVacations(Context activity) {
		String vacation = SharedPrefencesUtil.getString(activity,
				"vacation");
		VacationModel vacationModel = JsonUtil.fromJson(vacation, VacationModel.class);
		if (vacationModel != null && vacationModel.data != null) {
			return vacationModel.data.vacationVos;
		}
		return null;
	}
}
