/*
 * Keeps a local copy of the server's vacation list and refreshes it at most once per calendar day.
 * fetchVacations compares today's yyyy-MM-dd string with the stored "vacation_date". It sends a
 * request only when no date is stored or the dates differ. On success it stores the new date and
 * the model as JSON under "vacation". getVacations reads that JSON back, so it returns what the
 * last successful fetch stored.
 */
package com.galtevan.yyt.holiday.dateprice.util;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.holiday.dateprice.model.VacationModel;
import com.galtevan.yyt.holiday.dateprice.model.vo.VacationVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VacationUtil {
    private static VacationUtil instance;

    public static VacationUtil getInstance() {
        if (null == instance) {
            instance = new VacationUtil();
        }
        return instance;
    }

    public void fetchVacations(final BaseActivity activity) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = simpleDateFormat.format(new Date());
        String oldDateStr = SharedPrefencesUtil.getString(activity, "vacation_date");
        // The date stamp is written only in onSuccess, so a failed request keeps the old date and
        // the next call on the same day tries again.
        if (oldDateStr == null || !todayStr.equals(oldDateStr)) {
            RequestParams requestParams = new RequestParams();
            ApiProvider.getWithParams(activity, Urls.UrlEnum.GET_VACATIONS.getUrl(), requestParams, new LvmmHttpCallback<VacationModel>() {
                @Override
                public void onSuccess(VacationModel model) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String todayStr = simpleDateFormat.format(new Date());
                    SharedPrefencesUtil.putString(activity, "vacation_date", todayStr);
                    String json = JsonUtil.toJson(model);
                    SharedPrefencesUtil.putString(activity, "vacation", json);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        }
    }

    /**
     * Returns null when nothing is stored, the JSON gives no model, or the model has no data.
     */
    public List<VacationVo> getVacations(Context context) {
        String vacationStr = SharedPrefencesUtil.getString(context, "vacation");
        VacationModel vacationModel = JsonUtil.fromJson(vacationStr, VacationModel.class);
        if (vacationModel != null && vacationModel.data != null) {
            return vacationModel.data.vacationVos;
        }
        return null;
    }
}
