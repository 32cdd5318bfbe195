/*
 * Opens a full page for one block of detail content and fills it from whatever extras the Intent
 * carries. handleIntent reads a title, optional text, optional tag list, optional bus list with
 * its direction flag, and optional traffic groups. initView adds a section to the container for
 * each item that is present, in the order text, tags, bus routes, traffic groups. Several sections
 * can appear together. A missing extra reads as null and its section is skipped. Close finishes
 * the page with a slide-down exit.
 */
package com.galtevan.yyt.holiday.detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProdTrafficBusVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2ORouteProductTagVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficGroupVo;
import com.galtevan.yyt.holiday.detail.view.HolidayBusRouteTrafficView;
import com.galtevan.yyt.holiday.detail.view.HolidayRouteTrafficView;
import com.galtevan.yyt.holiday.detail.view.PreferenceActivityView;

import java.util.List;

/**
 * 整页显示一段内容：说明文字、活动优惠标签、全部上车点或全部交通信息，取 Intent 里带来的那一种
 */
public class HolidayShowTextActivity extends BaseActivity {

    private String title;
    private String firstContent;
    private List<O2ORouteProductTagVo> tags;
    private boolean isTo;
    private List<O2OProdTrafficBusVo> trafficBus;
    private List<O2OTrafficGroupVo> trafficGroups;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holiday_show_text;
    }

    @Override
    protected void handleIntent(Intent intent) {
        title = intent.getStringExtra("title");
        firstContent = intent.getStringExtra("firstContent");
        // Null when the extra is absent, which skips the tag section.
        tags = (List<O2ORouteProductTagVo>) intent.getSerializableExtra("tags");
        // Defaults to true when not given, so the bus routes show the outbound direction.
        isTo = intent.getBooleanExtra("isTo", true);
        trafficBus = (List<O2OProdTrafficBusVo>) intent.getSerializableExtra("trafficBus");
        trafficGroups = (List<O2OTrafficGroupVo>) intent.getSerializableExtra("trafficGroups");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.show_text_title)).setText(title);
        findViewById(R.id.show_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish(): no enter animation, and the page slides out at the
                // bottom.
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        });
        TextView contentView = (TextView) findViewById(R.id.show_text_content);
        LinearLayout container = (LinearLayout) findViewById(R.id.show_text_container);
        // Without firstContent the text view is hidden, so no empty gap is left above the
        // container.
        if (firstContent != null) {
            contentView.setText(firstContent);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (tags != null) {
            // One row per tag, appended in list order, filled with the tag's name, description and
            // colour.
            for (O2ORouteProductTagVo tag : tags) {
                PreferenceActivityView tagView = new PreferenceActivityView();
                container.addView(tagView.createView(this));
                tagView.bindData(tag.name, tag.desc, tag.color);
            }
        }
        if (trafficBus != null) {
            // A single view shows the whole bus list, using isTo to pick the direction.
            HolidayBusRouteTrafficView busView = new HolidayBusRouteTrafficView();
            container.addView(busView.createView(this));
            busView.showSimpleBusRoutes(trafficBus, isTo);
        }
        if (trafficGroups != null) {
            // A single view lists all traffic groups and is added after any bus section.
            HolidayRouteTrafficView trafficView = new HolidayRouteTrafficView();
            container.addView(trafficView.createView(this));
            trafficView.fillTrafficGroups(trafficGroups);
        }
    }
}
