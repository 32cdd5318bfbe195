/*
 * Shows a paged list of people interested in a product, with their phone numbers, and calls the
 * number of a tapped row. initView wires the close button, reads productId from the intent,
 * attaches the adapter and refresh listener, then loads the first page. loadIntentions asks for
 * pages of 10 and turns each person into a contact row. The page field is shared state: pull-down
 * resets it to 1 and reloads, pull-up asks for its current value, and a successful non-empty reply
 * moves it forward.
 */
package com.galtevan.yyt.holiday.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshBase;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshListView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.adapter.HolidayCSAdapter;
import com.galtevan.yyt.holiday.detail.model.HolidayIntentionModel;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;
import com.galtevan.yyt.holiday.detail.model.vo.TravelPeopleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 度假产品，用户意向界面
 */
public class HolidayIntentionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @BindView(R.id.close_view)
    ImageView closeView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.intention_list)
    PullToRefreshListView intentionList;
    private OuterLayout outerLayout;
    private HolidayCSAdapter adapter;
    /**
     * Next page to request. Page 1 replaces the rows and is the only page that shows loading or
     * error messages on the outer layout.
     */
    private int page = 1;
    private String productId;
    private ListView listView;

    @Override
    protected void initView() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Gives no enter animation and push_bottom_out as the exit animation, so the
                // screen slides down as it closes.
                overridePendingTransition(0, R.anim.push_bottom_out);
            }
        });
        productId = getIntent().getStringExtra("productId");
        // Keeps an existing adapter if initView runs again.
        if (null == adapter) {
            adapter = new HolidayCSAdapter(HolidayIntentionActivity.this);
        }
        listView = (ListView) intentionList.getRefreshableView();
        listView.setAdapter(adapter);
        intentionList.setOnRefreshListener(this);
        intentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_CALL places the call at once, using the phone of the contact at the
                // tapped position.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + ((O2OContactPhoneVo) adapter.getContacts().get(position)).phone));
                startActivity(intent);
            }
        });
        // Found before loadIntentions runs, because that method uses outerLayout straight away for
        // page 1.
        outerLayout = (OuterLayout) findViewById(R.id.outer_intention);
        loadIntentions();
    }

    private void loadIntentions() {
        if (page == 1) {
            outerLayout.showLoading();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        requestParams.put("page", page);
        requestParams.put("pageSize", 10);
        ApiProvider.getWithParams(HolidayIntentionActivity.this, Urls.UrlEnum.PRODUCE_GETMANBYID.getUrl(), requestParams, new LvmmHttpCallback<HolidayIntentionModel>() {
            @Override
            public void onSuccess(HolidayIntentionModel model) {
                if (null != model && null != model.data) {
                    intentionList.setLastPage(!model.data.hasNextPage);
                    if (null != model.data.productTravelPeopleVoList && model.data.productTravelPeopleVoList.size() > 0) {
                        List<O2OContactPhoneVo> contacts = new ArrayList<>();
                        for (TravelPeopleVo travelPeopleVo : model.data.productTravelPeopleVoList) {
                            O2OContactPhoneVo contactPhoneVo = new O2OContactPhoneVo();
                            // The person's name goes into zone and the number into phone.
                            contactPhoneVo.zone = travelPeopleVo.intendedPersonName;
                            contactPhoneVo.phone = travelPeopleVo.phoneNumber;
                            contacts.add(contactPhoneVo);
                        }
                        if (page == 1) {
                            adapter.setContacts(contacts);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.getContacts().addAll(contacts);
                            adapter.notifyDataSetChanged();
                            // When a later page adds exactly one contact, the list scrolls to that
                            // new last row.
                            if (contacts.size() == 1) {
                                listView.setSelection(adapter.getContacts().size() - 1);
                            }
                        }
                        // Moves forward only after a non-empty page, so an empty reply leaves page
                        // as it is and the next pull-up asks for the same page.
                        page++;
                    }
                    outerLayout.hideLoading();
                } else {
                    // Only the first page shows the message in place of the list; on later pages
                    // the refresh just ends.
                    if (page == 1) {
                        outerLayout.showMessage(model.getMessage());
                    }
                }
                intentionList.onRefreshComplete();
            }

            @Override
            public void onError(int i, String s) {
                intentionList.onRefreshComplete();
                if (page == 1) {
                    outerLayout.showMessage(s);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intention_holiday;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadIntentions();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadIntentions();
    }
}
