/*
 * The host activity for the search entry screen, holding the keyword and origin destination id
 * that SearchFragment reads back in initView. handleIntent takes both from the launching intent
 * and falls back to the located station id when no destination is given. createFragment builds the
 * SearchFragment from these fields and keeps a reference for later calls. Results from
 * SearchListActivity (request code 0) put the returned keyword back into the fragment's search
 * box. Permission results are passed on to the fragment, because the fragment asks for permissions
 * through this activity.
 */
package com.galtevan.yyt.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;

public class SearchActivity extends BaseFragmentActivity {

    public String searchKeyword;

    public String fromDestId;

    public SearchFragment searchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected BaseFragment createFragment() {
        // httpType and adapterType are always 0 here; the fragment takes keyword and fromDestId
        // from this activity's fields rather than from these arguments.
        searchFragment = SearchFragment.newInstance(searchKeyword, fromDestId, 0, 0);
        return searchFragment;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        searchKeyword = intent.getStringExtra("search");
        fromDestId = intent.getStringExtra("fromDestId");
        // Covers both a missing extra and an empty one, so fromDestId holds the station id
        // whenever the caller gave none.
        if (TextUtils.isEmpty(fromDestId)) {
            fromDestId = LocationUtils.getStationId(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event on every resume, including a return from the result list.
        CmUtils.onEvent(this, EventIdsVo.SS001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0, the code SearchFragment.startSearchList uses,
        // changes state. Setting the text fires the fragment's text watcher, and the fragment's
        // onResume later writes the same keyword back into the box.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 0:
                        searchKeyword = data.getStringExtra("search");
                        searchFragment.searchEditText.setText(searchKeyword);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SearchFragment.startVoiceInput calls ActivityCompat.requestPermissions on this activity,
        // so the result arrives here and has to be forwarded for the voice dialog to open.
        if (searchFragment != null) {
            searchFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy tears the window down.
        MobileUtil.hideKeyboard(this);
        super.onDestroy();
    }
}
