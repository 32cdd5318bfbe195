/*
 * Lists up to five people linked to a product, fetched by product id, with one row per person.
 * Tapping a row calls that person's number, and the "more" view opens HolidayIntentionActivity for
 * the same product. initView loads once with the id given to setProductId, so that must come
 * first. setProductIdAndRefresh changes the id and loads again once the views exist.
 */
package com.galtevan.yyt.holiday.detail.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.MyListView;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayIntentionActivity;
import com.galtevan.yyt.holiday.detail.adapter.HolidayCSAdapter;
import com.galtevan.yyt.holiday.detail.model.HolidayIntentionModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.TravelPeopleVo;

import java.util.ArrayList;
import java.util.List;

public class HolidayIntentionFragment extends BaseFragment {
    private MyListView listView;
    private LinearLayout layout;
    private TextView moreView;
    private String productId;
    private List<TravelPeopleVo> travelPeople;
    
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        listView = (MyListView)rootView.findViewById(R.id.cs_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter list is built from travelPeople in the same order, so a row's
                // position picks the same person; travelPeople is null until a load succeeds.
                if (travelPeople != null && travelPeople.get(position) != null) {
                    // ACTION_CALL dials without the user pressing call, which Android allows only
                    // with the CALL_PHONE permission.
                    Intent intent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + travelPeople.get(position).phoneNumber));
                    startActivity(intent);
                }
            }
        });
        layout = (LinearLayout)rootView.findViewById(R.id.intention_layout);
        moreView = (TextView)rootView.findViewById(R.id.intention_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no product id there is nothing to list, so the tap does nothing.
                if (!StringUtils.isEmpty(productId)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HolidayIntentionActivity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                }
            }
        });
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intention_holiday;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Calls loadData right away, so this needs initView to have assigned the views.
     */
    public void setProductIdAndRefresh(String productId) {
        this.productId = productId;
        loadData();
    }

    private void loadData() {
        // Hidden until a non-empty result arrives, which also hides old rows while a reload runs.
        layout.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        // Only the first page of five people is asked for.
        requestParams.put("page", 1);
        requestParams.put("pageSize", 5);
        ApiProvider.getWithParams(this, Urls.UrlEnum.PRODUCE_GETMANBYID.getUrl(), requestParams, new LvmmHttpCallback<HolidayIntentionModel>() {
            @Override
            public void onSuccess(HolidayIntentionModel o2ONetResultVo) {
                // A null result or null data leaves the section hidden from the start of loadData.
                if (o2ONetResultVo != null && o2ONetResultVo.data != null) {
                    if (o2ONetResultVo.data.productTravelPeopleVoList != null && o2ONetResultVo.data.productTravelPeopleVoList.size() > 0) {
                        travelPeople = o2ONetResultVo.data.productTravelPeopleVoList;
                        layout.setVisibility(View.VISIBLE);
                        // A full page hints that more people exist: 5 people shows "more", 3 hides
                        // it.
                        if (travelPeople.size() >= 5) {
                            moreView.setVisibility(View.VISIBLE);
                        } else {
                            moreView.setVisibility(View.GONE);
                        }
                        // HolidayCSAdapter takes O2OContactPhoneVo items, so each person's name
                        // goes into zone and the number into phone.
                        List<O2OContactPhoneVo> li = new ArrayList<>();
                        for (TravelPeopleVo people : travelPeople) {
                            O2OContactPhoneVo vo = new O2OContactPhoneVo();
                            vo.zone = people.intendedPersonName;
                            vo.phone = people.phoneNumber;
                            li.add(vo);
                        }
                        listView.setAdapter(new HolidayCSAdapter(getActivity(), li));
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void onError(int i, String s) {
                // travelPeople keeps any list from an earlier success, though the section stays
                // hidden.
                layout.setVisibility(View.GONE);
            }
        });
    }
}
