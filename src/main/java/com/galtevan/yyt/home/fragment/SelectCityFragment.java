/*
 * Shows a searchable, letter-indexed list of stations so the user can pick a city, then hands the
 * pick back to the host activity. onActivityCreated creates the model and starts two independent
 * requests: one for the stations and one for the device location. The model answers through
 * onStationsLoaded or onLoadFailed, and the location callbacks end in onLocationResult. The city
 * adapter only exists after the first onStationsLoaded, so a location result that arrives earlier
 * is parked in hasPendingLocation/pendingLocation and replayed there. Typed or spoken search text
 * is filtered through the model, and tapping a city in either list ends in onCitySelected.
 */
package com.galtevan.yyt.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.base.Location.LocationCallBack;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.cittpicker.adapter.CityListAdapter;
import com.galtevan.base.widget.cittpicker.adapter.ResultListAdapter;
import com.galtevan.base.widget.cittpicker.view.SideLetterBar;
import com.galtevan.base.widget.dialog.VoiceAlertDialog;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.home.model.SelectCityModel;

import java.util.List;

public class SelectCityFragment extends BaseFragment implements View.OnClickListener, SelectCityModel.SelectCityCallBack {

    /**
     * Requested all together with request code 2, but RECORD_AUDIO is the only one checked before
     * the request and again in onRequestPermissionsResult.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    private ListView cityListView;
    private ListView searchResultListView;
    private ViewGroup emptyView;
    private SideLetterBar sideLetterBar;
    private EditText searchEditText;
    private ImageView clearSearchButton;
    /**
     * Stays null until the first onStationsLoaded and is reused afterwards; onLocationResult
     * checks it to decide whether to apply a location result or park it.
     */
    private CityListAdapter cityListAdapter;
    private ResultListAdapter resultListAdapter;
    private SelectCityModel selectCityModel;
    private OuterLayoutV2 outerLayout;
    private ImageView voiceButton;
    /**
     * A separate flag is needed because pendingLocation is null both when no result has arrived
     * and when locating failed.
     */
    private boolean hasPendingLocation;
    private LocationInfo pendingLocation;

    public static SelectCityFragment newInstance() {
        return new SelectCityFragment();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        this.cityListView = (ListView) rootView.findViewById(R.id.listview_all_city);
        TextView overlay = (TextView) rootView.findViewById(R.id.tv_letter_overlay);
        this.sideLetterBar = (SideLetterBar) rootView.findViewById(R.id.side_letter_bar);
        this.sideLetterBar.setOverlay(overlay);
        this.searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        this.emptyView = (ViewGroup) rootView.findViewById(R.id.empty_view);
        this.searchResultListView = (ListView) rootView.findViewById(R.id.listview_search_result);
        this.clearSearchButton = (ImageView) rootView.findViewById(R.id.iv_search_clear);
        this.voiceButton = (ImageView) rootView.findViewById(R.id.iv_voice);
        this.outerLayout = (OuterLayoutV2) rootView.findViewById(R.id.outerlayout);
        this.clearSearchButton.setOnClickListener(this);
        this.voiceButton.setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        // The outer layout's refresh click retries the station request; the null check covers
        // clicks that happen before onActivityCreated has created the model.
        this.outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                if (selectCityModel != null) {
                    selectCityModel.requestStations();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check makes model creation and both requests run once per fragment instance,
        // even if onActivityCreated runs again for it.
        if (this.selectCityModel == null) {
            this.selectCityModel = new SelectCityModel(getBaseActivity(), this, this);
            // LOADING stays until onStationsLoaded sets NORMAL or onLoadFailed sets ERROR.
            outerLayout.setState(OuterLayoutV2.STATE.LOADING);
            selectCityModel.requestStations();
            // Location runs in parallel with the station request, so either one may finish first;
            // a failure is turned into a null LocationInfo.
            LocationUtils.requestLocation(activity, new LocationCallBack() {
                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    onLocationResult(locationInfo);
                }

                @Override
                public void onFailure(String errorMsg) {
                    onLocationResult(null);
                }
            });
        }
    }

    /**
     * Turns a location result into the located-city entry of the list. A null locationInfo comes
     * from onFailure and is still handed to findStationByLocation, so the model decides whether
     * anything matches; a null match sets state 666 with no city, and a match sets 888 with that
     * station.
     */
    private void onLocationResult(LocationInfo locationInfo) {
        // cityListAdapter exists only after the first onStationsLoaded, so a location result that
        // arrives earlier is kept and applied once the stations are loaded.
        if (cityListView != null && cityListAdapter != null) {
            StationsInfo.DataBean currentLocationCity = selectCityModel.findStationByLocation(locationInfo);
            if (currentLocationCity == null) {
                // 定位失败
                cityListAdapter.setLocatedCity(666, null);
            } else {
                // 定位成功
                cityListAdapter.setLocatedCity(888, currentLocationCity);
            }
        } else {
            // A later result overwrites an earlier parked one, so onStationsLoaded replays only
            // the latest.
            hasPendingLocation = true;
            pendingLocation = locationInfo;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    /**
     * Builds the adapters on the first call and only pushes new data on later calls, for example
     * after a refresh, so the click, letter and text listeners are attached once. The side bar's
     * history entry is shown only for a non-null, non-empty history list.
     */
    private void setupCityLists(List<StationsInfo.DataBean> totalCityList, List<StationsInfo.DataBean> hotCityList, List<StationsInfo.DataBean> historyCityList) {
        if (historyCityList != null && !historyCityList.isEmpty()) {
            // show history city if exists
            sideLetterBar.setHistoryVisible(true);
        } else {
            sideLetterBar.setHistoryVisible(false);
        }
        // A null adapter marks the first call; assigning cityListAdapter here is what stops
        // onLocationResult from parking results.
        if (this.cityListView.getAdapter() == null) {
            this.cityListAdapter = new CityListAdapter(activity, totalCityList, hotCityList, historyCityList);
            this.cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                @Override
                public void onCityClick(StationsInfo.DataBean city) {
                    onCitySelected(city);
                }

                /**
                 * 重新定位
                 */
                @Override
                public void onLocateRetry() {
                    // Retry first puts the adapter into state 111 with no city, then starts a
                    // fresh request; its result returns through onLocationResult and is applied at
                    // once, because the adapter now exists.
                    Log.e("onLocateClick", "重新定位...");
                    // 更改定位状态
                    cityListAdapter.setLocatedCity(111, null);
                    // 重新执行定位
                    LocationUtils.requestLocation(activity, new LocationCallBack() {
                        @Override
                        public void onSuccess(LocationInfo locationInfo) {
                            onLocationResult(locationInfo);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            onLocationResult(null);
                        }
                    });
                }
            });
            this.cityListView.setAdapter(this.cityListAdapter);
            this.sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String letter) {
                    // The adapter maps the touched letter to a row position, and setSelection
                    // jumps the list straight to that row.
                    int position = cityListAdapter.getPositionForLetter(letter);
                    cityListView.setSelection(position);
                }
            });
        } else {
            this.cityListAdapter.updateData(totalCityList, hotCityList, historyCityList);
        }
        if (this.searchResultListView.getAdapter() == null) {
            // Starts with null data; rows come from updateCities as the search text changes.
            this.resultListAdapter = new ResultListAdapter(activity, null);
            this.searchResultListView.setAdapter(this.resultListAdapter);
            this.searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the result adapter's current data, which is the last
                    // filtered list passed to updateCities.
                    onCitySelected(resultListAdapter.getCityAt(position));
                }
            });

            this.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String key = s.toString();
                    if (TextUtils.isEmpty(key)) {
                        // 无搜索内容，隐藏“清空”按钮，缺省布局，结果列表布局
                        clearSearchButton.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        searchResultListView.setVisibility(View.GONE);
                    } else {
                        // 有搜索内容时显示“清空”按钮及结果列表布局
                        clearSearchButton.setVisibility(View.VISIBLE);
                        searchResultListView.setVisibility(View.VISIBLE);

                        // Every edit re-filters with the whole current text as the key; typing two
                        // characters one at a time runs two filters.
                        List<StationsInfo.DataBean> result = selectCityModel.filterStations(key);
                        // A null result and an empty list are handled the same way.
                        if (result == null || result.size() == 0) {
                            // 显示缺省布局
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // 隐藏缺省布局并更新结果列表
                            emptyView.setVisibility(View.GONE);
                            resultListAdapter.updateCities(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 选定城市
     *
     * @param city 城市
     */
    private void onCitySelected(StationsInfo.DataBean city) {
        // The choice is stored in the model's history and through LocationUtils before returning,
        // then sent as the pick_city extra with RESULT_OK; finish() closes the host activity, not
        // only this fragment.
        selectCityModel.saveHistory(city);
        LocationUtils.saveStation(activity, city);
        CmUtils.onEvent(getBaseActivity(), EventIdsVo.HOME002);
        Intent data = new Intent();
        data.putExtra("pick_city", city);
        getBaseActivity().setResult(Activity.RESULT_OK, data);
        getBaseActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.iv_voice:
                checkPermissionAndStartVoice(getBaseActivity());
                break;
            case R.id.iv_search_clear:
                // Clearing the text reaches the watcher only after setupCityLists has added it;
                // the explicit hiding below also covers the time before the stations have loaded.
                searchEditText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When RECORD_AUDIO is missing the whole permissions array is requested with code 2, and the
     * dialog waits for onRequestPermissionsResult; when it is already granted the dialog opens at
     * once.
     */
    public void checkPermissionAndStartVoice(Activity activity) {
        int permssionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permssionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 2);
        } else {
            showVoiceDialog();
        }
    }

    /**
     * A recognized, non-empty phrase is written into the search box, which runs the search through
     * the text watcher, and the cursor is moved to its end. Recognition is cancelled after every
     * result, empty or not.
     */
    private void showVoiceDialog() {
        String titleMessage1st = getActivity().getResources().getString(R.string.voice_index_select_city_title);
        String tips = getActivity().getResources().getString(R.string.voice_index_select_city_message);
        final VoiceAlertDialog dialog = new VoiceAlertDialog(getActivity(), titleMessage1st, tips, false);
        dialog.setFinishListener(new VoiceAlertDialog.VoiceFinishListener() {

            @Override
            public void onRecognized(String result) {
                if (!StringUtils.isEmpty(result)) {
                    searchEditText.setText(result);
                    searchEditText.requestFocus();
                    searchEditText.setSelection(result.length());
                }
                dialog.cancelRecognition();
            }
        });
        dialog.refreshTexts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The permission is checked again instead of reading grantResults, so the dialog
                // opens only when RECORD_AUDIO itself is granted, whatever happened to the other
                // permissions in the array.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    showVoiceDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStationsLoaded(List<StationsInfo.DataBean> stations) {
        L.debug("SelectCityFragment", "ondataloaded");
        // Hot and history lists are read from the model now, together with the stations just
        // delivered.
        setupCityLists(stations, selectCityModel.getHotStations(), selectCityModel.getHistoryStations());
        // Must come after setupCityLists so that cityListAdapter exists; the flag is cleared first
        // so the replayed result is applied and not parked again.
        if (hasPendingLocation) {
            hasPendingLocation = false;
            onLocationResult(pendingLocation);
        }
        // NORMAL is set last, after the lists and any pending location are in place.
        this.outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }

    @Override
    public void onLoadFailed() {
        L.debug("SelectCityFragment", "ondata failed");
        // A later refresh click, wired in initView, calls requestStations again and can still lead
        // to onStationsLoaded.
        this.outerLayout.setState(OuterLayoutV2.STATE.ERROR);
    }
}
