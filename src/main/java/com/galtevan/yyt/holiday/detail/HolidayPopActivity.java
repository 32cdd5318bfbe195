/*
 * Shows a product detail popup: an image pager, a name, a title with an introduction heading, body
 * text, and optional star, time and device rows. initView builds a HolidayPopPresenter from this
 * view and the launching intent, then starts it. Each show method fills one part of the layout.
 * The star, time and device rows are hidden whole when their text is empty.
 */
package com.galtevan.yyt.holiday.detail;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.adapter.HolidayTopAdapter;
import com.galtevan.yyt.holiday.detail.contract.HolidayPopContract;
import com.galtevan.yyt.holiday.detail.presenter.HolidayPopPresenter;
import com.galtevan.yyt.holiday.detail.view.HolidayDetailTopView;

import java.util.List;

public class HolidayPopActivity extends BaseActivity implements HolidayPopContract.View {
    @BindView(R.id.holiday_pop_close_view)
    ImageView holidayPopCloseView;
    @BindView(R.id.holiday_pop_top)
    HolidayDetailTopView holidayPopTop;
    @BindView(R.id.holiday_pop_name)
    TextView holidayPopName;
    @BindView(R.id.holiday_pop_star)
    TextView holidayPopStar;
    @BindView(R.id.holiday_pop_star_layout)
    LinearLayout holidayPopStarLayout;
    @BindView(R.id.holiday_pop_time)
    TextView holidayPopTime;
    @BindView(R.id.holiday_pop_time_layout)
    LinearLayout holidayPopTimeLayout;
    @BindView(R.id.holiday_pop_device)
    TextView holidayPopDevice;
    @BindView(R.id.holiday_pop_device_layout)
    LinearLayout holidayPopDeviceLayout;
    @BindView(R.id.holiday_pop_title)
    TextView holidayPopTitle;
    @BindView(R.id.holiday_brief_introduction)
    TextView holidayBriefIntroduction;
    @BindView(R.id.holiday_pop_content)
    TextView holidayPopContent;

    private HolidayPopContract.Presenter presenter;

    @Override
    protected void initView() {
        // the presenter registers itself through setPresenter
        new HolidayPopPresenter(this, getIntent());
        // start() uses the presenter field, so it must come after the constructor above has called
        // setPresenter; before that the field is still null.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holiday_pop;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.holiday_pop_close_view)
    public void onClick() {
        finish();
        // Runs after finish, so the closing screen has no enter animation and slides out with
        // push_bottom_out.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void showImages(List<String> images) {
        // Logs the image count at error level; images must be non-null here.
        Log.e("showImage", "" + images.size());
        holidayPopTop.setAdapter(new HolidayTopAdapter(this, images));
        holidayPopTop.setupPager();
    }

    public void showName(String name) {
        holidayPopName.setText(name);
    }

    public void showStar(String star) {
        // Null or empty text hides the whole row, label included, rather than showing a blank
        // value.
        if (!TextUtils.isEmpty(star)) {
            holidayPopStarLayout.setVisibility(View.VISIBLE);
            holidayPopStar.setText(star);
        } else {
            holidayPopStarLayout.setVisibility(View.GONE);
        }
    }

    public void showTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            holidayPopTimeLayout.setVisibility(View.VISIBLE);
            holidayPopTime.setText(time);
        } else {
            holidayPopTimeLayout.setVisibility(View.GONE);
        }
    }

    public void showDevice(String device) {
        if (!TextUtils.isEmpty(device)) {
            holidayPopDeviceLayout.setVisibility(View.VISIBLE);
            holidayPopDevice.setText(device);
        } else {
            holidayPopDeviceLayout.setVisibility(View.GONE);
        }
    }

    public void showContent(String content) {
        holidayPopContent.setText(content);
    }

    public void showTitle(String title) {
        holidayPopTitle.setText(title);
        // The same title fills two views: once as given, and once with 简介 added as the brief
        // introduction heading.
        holidayBriefIntroduction.setText(title + "简介");
    }

    public void setPresenter(HolidayPopContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
