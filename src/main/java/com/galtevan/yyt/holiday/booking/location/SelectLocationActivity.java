/*
 * Shows the bus meeting points passed in through the Intent as a list and hands the tapped one
 * back to the caller. handleIntent reads the list, the title and the id of the current choice.
 * initView builds the list from that same list. A tap puts the chosen Location into the result
 * under "LocationSelected", sets RESULT_OK and closes the page. Going back sets no result, so the
 * caller keeps its previous choice.
 */
package com.galtevan.yyt.holiday.booking.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.bean.Location;

import java.util.ArrayList;

/**
 * 选择去程或回程的巴士集合点：列出全部集合点，当前所选的打勾，点选一个即返回
 */
public class SelectLocationActivity extends BaseActivity {

    /**
     * Shared by the adapter and the click listener, so a row position indexes straight into this
     * list.
     */
    private ArrayList<Location> locations;
    private String title;
    private String defaultLocationId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Read with getParcelableArrayList, so the caller must put the list there as Parcelable
        // Location items under "LocationData".
        locations = extras.getParcelableArrayList("LocationData");
        title = extras.getString("PARAM_TITLE");
        defaultLocationId = extras.getString("PARAM_DEFAULT_LOCATION");
    }

    @Override
    protected void initView() {
        CustomTopBar titleBar = (CustomTopBar) findViewById(R.id.titleBar);
        titleBar.setTitle(title);
        titleBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        ListView listView = (ListView) findViewById(R.id.location_list);
        // The adapter gets the same locations list, so row position and list index always match.
        listView.setAdapter(new LocationAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("LocationSelected", locations.get(position));
                data.putExtras(bundle);
                // The caller reads the chosen Location from key "LocationSelected" in
                // onActivityResult. finish() right after returns control to it.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    private class LocationAdapter extends BaseLVAdapter<Location> {

        LocationAdapter() {
            super(SelectLocationActivity.this, locations, R.layout.item_select_location);
        }

        @Override
        public void convert(ViewHolder holder, int position, Location location) {
            // A row is checked only when its id equals defaultLocationId. If no default was
            // passed, equals(null) is false and no row is checked.
            holder.setText(R.id.location_time, location.getTime())
                    .setText(R.id.location_address, location.getLocation())
                    .setChecked(R.id.location_check, location.getId().equals(defaultLocationId));
        }
    }
}
