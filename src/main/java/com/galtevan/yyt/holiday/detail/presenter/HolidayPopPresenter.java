/*
 * Shows one HolidayPopVo, passed in the launching intent under "HOLIDAYPOPVO", on the pop-up
 * screen. The constructor reads the object and registers with the view, and start() then pushes
 * each field to the view, doing nothing at all when the extra was absent.
 */
package com.galtevan.yyt.holiday.detail.presenter;

import android.content.Intent;

import com.galtevan.yyt.holiday.detail.HolidayPopActivity;
import com.galtevan.yyt.holiday.detail.contract.HolidayPopContract;
import com.galtevan.yyt.holiday.detail.model.vo.HolidayPopVo;

public class HolidayPopPresenter implements HolidayPopContract.Presenter {
    private final HolidayPopActivity view;
    private HolidayPopVo popVo;

    public HolidayPopPresenter(HolidayPopActivity view, Intent intent) {
        this.view = view;
        popVo = (HolidayPopVo) intent.getSerializableExtra("HOLIDAYPOPVO");
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        if (popVo == null) {
            return;
        }
        // Images are passed only for a non-empty list, while the text fields are passed even when
        // null.
        if (popVo.imgs != null && popVo.imgs.size() > 0) {
            view.showImages(popVo.imgs);
        }
        view.showName(popVo.name);
        view.showStar(popVo.star);
        view.showTime(popVo.time);
        view.showDevice(popVo.device);
        view.showContent(popVo.content);
        view.showTitle(popVo.title);
    }

}
