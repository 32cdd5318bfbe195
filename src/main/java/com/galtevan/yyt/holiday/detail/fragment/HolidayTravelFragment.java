/*
 * Shows a holiday line's itinerary in two parts: a traffic section built from data the host passes
 * in, and a day-by-day route fetched from the server. The host stores the ids and traffic with
 * setTrafficData before the view exists, or with refreshTrafficData afterwards. initView and
 * refreshTrafficData both run loadTravelContent, which redraws the traffic section at once and
 * then requests the line details for productId and lineId. A successful response inflates one item
 * per day, with transport, scenic and hotel sections, and keeps routeDetails, detailUrl and
 * textSize in fields. setRouteTextSize and openLineDetailUrl reuse those fields later. Hotel and
 * scenic entries with a positive id fetch their own details and open them in HolidayPopActivity.
 */
package com.galtevan.yyt.holiday.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayPopActivity;
import com.galtevan.yyt.holiday.detail.model.HolidayHotelModel;
import com.galtevan.yyt.holiday.detail.model.HolidayScenicModel;
import com.galtevan.yyt.holiday.detail.model.HolidayTravelStructuredModel;
import com.galtevan.yyt.holiday.detail.model.vo.FacilityVo;
import com.galtevan.yyt.holiday.detail.model.vo.GeneralGroupMapItemVo;
import com.galtevan.yyt.holiday.detail.model.vo.HolidayPopVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OLineGeneralDetailGroupVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProdLineRouteDetailVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficGroupVo;
import com.galtevan.yyt.holiday.detail.model.vo.O2OTrafficToBackVo;
import com.galtevan.yyt.holiday.detail.util.SpanText;
import com.galtevan.yyt.holiday.detail.view.HolidayBusRouteTrafficView;
import com.galtevan.yyt.holiday.detail.view.HolidayRouteTrafficView;

import java.util.List;

public class HolidayTravelFragment extends BaseFragment {

    /**
     * Base size in sp. Day titles use it as is, and every other text uses textSize - 2, so the
     * default 16 gives 14 sp entries.
     */
    int textSize = 16;
    private LinearLayout trafficLayout;
    private HolidayRouteTrafficView routeTrafficView;
    private LinearLayout baseLayout;
    private LinearLayout routeLayout;
    private TextView remindDocumentsView;
    private TextView checkMoreView;
    private LinearLayout boardLayout;
    private OuterLayout outerLayout;
    private String detailUrl;
    /**
     * Taken from getActivity() in initView and used by every inflater and TextView built here, so
     * no drawing may happen before initView.
     */
    private Context context;
    private String productId;
    private String lineId;
    private O2OTrafficToBackVo trafficToBackVo;
    private boolean trafficPending;
    /**
     * Traffic groups drawn by loadTravelContent. setTrafficData and refreshTrafficData never
     * overwrite this with null, so an earlier list can outlive a newer trafficToBackVo that has
     * none.
     */
    private List<O2OTrafficGroupVo> trafficGroups;
    /**
     * The last day list received from the server, kept so that setRouteTextSize can rebuild the
     * day items without a new request.
     */
    private List<O2OProdLineRouteDetailVo> routeDetails;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holiday_travel;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        context = getActivity();
        outerLayout = (OuterLayout) contentView.findViewById(R.id.holiday_travel_fragment_outer);
        // One helper is shared by all non-bus traffic redraws. Bus routes build their own helpers
        // inside loadTravelContent.
        routeTrafficView = new HolidayRouteTrafficView();
        trafficLayout = (LinearLayout) contentView.findViewById(R.id.traffic_layout);
        routeLayout = (LinearLayout) contentView.findViewById(R.id.route_layout);
        boardLayout = (LinearLayout) contentView.findViewById(R.id.board_layout);
        baseLayout = (LinearLayout) contentView.findViewById(R.id.base_layout);
        remindDocumentsView = (TextView) contentView.findViewById(R.id.remind_documents);
        checkMoreView = (TextView) contentView.findViewById(R.id.check_more);
        // Clicks do nothing until a successful line detail response has set a non-empty detailUrl.
        checkMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolidayTravelFragment.this.openLineDetailUrl();
            }
        });
        // The first load reads productId, lineId and the traffic fields, so setTrafficData must
        // already have run or the request goes out with null ids.
        loadTravelContent();
    }

    /**
     * Stores the ids and traffic without drawing anything. initView draws from these fields, so
     * call this before the view is created. The argument is dereferenced, so it must not be null.
     * A null trafficGroups keeps the previously stored list.
     */
    public void setTrafficData(String productId, String lineId, O2OTrafficToBackVo o2OTrafficVo) {
        this.productId = productId;
        this.lineId = lineId;
        this.trafficToBackVo = o2OTrafficVo;
        if (o2OTrafficVo.trafficGroups != null) {
            this.trafficGroups = o2OTrafficVo.trafficGroups;
        }
    }

    /**
     * Same storage as setTrafficData, followed by a full reload. It dereferences the layouts, so
     * it only works after initView. The argument must not be null.
     */
    public void refreshTrafficData(String productId, String lineId, O2OTrafficToBackVo o2OTrafficVo) {
        this.productId = productId;
        this.lineId = lineId;
        this.trafficToBackVo = o2OTrafficVo;
        if (o2OTrafficVo.trafficGroups != null) {
            this.trafficGroups = o2OTrafficVo.trafficGroups;
        }
        loadTravelContent();
    }

    /**
     * Clears and re-inflates every day item at the new size from the cached routeDetails, then
     * resizes the reminder text to size - 2. If no response has arrived yet, the base layout is
     * only emptied. This needs initView to have run.
     */
    public void setRouteTextSize(int size) {
        this.textSize = size;
        baseLayout.removeAllViews();
        addRouteItems(routeDetails);
        remindDocumentsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size - 2);
    }

    /**
     * Opens the line's detail page in the web activity with the top bar hidden and a close view
     * shown, logging event XL003 first. An empty or null detailUrl makes this a no-op.
     */
    public void openLineDetailUrl() {
        if (!StringUtils.isEmpty(this.detailUrl)) {
            CmUtils.onEvent(getActivity(), EventIdsVo.XL003);
            Intent intent = new Intent(getSafeContext(), LvmmWebActivity.class);
            intent.putExtra("url", this.detailUrl);
            intent.putExtra("isShowCloseView", true);
            intent.putExtra("isShowTopBar", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
    }

    /**
     * Redraws traffic synchronously from the stored fields, then fetches the day-by-day route. The
     * traffic and board layouts are emptied and hidden first, so repeated calls never stack old
     * views. The route layout stays hidden until a response succeeds.
     */
    private void loadTravelContent() {
        trafficLayout.setVisibility(View.GONE);
        trafficLayout.removeAllViews();
        boardLayout.setVisibility(View.GONE);
        boardLayout.removeAllViews();
        routeLayout.setVisibility(View.GONE);
        trafficPending = true;
        // trafficToBackVo is dereferenced only inside this branch, so it may be null while
        // trafficGroups is null or empty.
        if (trafficGroups != null && trafficGroups.size() > 0) {
            // If either direction is "BUS", only the first traffic group is drawn, as bus stop
            // lists. Otherwise the whole group list goes to the shared helper.
            if ("BUS".equals(trafficToBackVo.toType) || "BUS".equals(trafficToBackVo.backType)) {
                // Each direction that has stops gets its own helper and view: true for the
                // outbound toBusStops, false for backBusStops. If the first group or both stop
                // lists are null, the section is still made visible, but it is empty.
                O2OTrafficGroupVo o2OTrafficGroupVo = trafficGroups.get(0);
                if (o2OTrafficGroupVo != null) {
                    if (o2OTrafficGroupVo.toBusStops != null) {
                        HolidayBusRouteTrafficView routeTrafficView = new HolidayBusRouteTrafficView();
                        View view = routeTrafficView.createView(getActivity());
                        routeTrafficView.showBusRoutes(o2OTrafficGroupVo.toBusStops, true);
                        trafficLayout.addView(view);
                    }
                    if (o2OTrafficGroupVo.backBusStops != null) {
                        HolidayBusRouteTrafficView routeTrafficView = new HolidayBusRouteTrafficView();
                        View view = routeTrafficView.createView(getActivity());
                        routeTrafficView.showBusRoutes(o2OTrafficGroupVo.backBusStops, false);
                        trafficLayout.addView(view);
                    }
                }
            } else {
                // This path reuses the single helper created in initView, so its createView runs
                // again on every reload. The layout was emptied above, so only the newest view
                // stays attached.
                View trafficView = routeTrafficView.createView(getActivity());
                routeTrafficView.showTrafficGroups(trafficGroups);
                trafficLayout.addView(trafficView);
            }
            trafficLayout.setVisibility(View.VISIBLE);
            outerLayout.requestLayout();
            trafficPending = false;
        }

        // This request is sent on every load, whether or not any traffic was drawn.
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("lineId", lineId);
        ApiProvider.getWithParams(this, Urls.UrlEnum.GET_ONE_LINE_DETAILS.getUrl(), params, new LvmmHttpCallback<HolidayTravelStructuredModel>() {
            @Override
            public void onSuccess(HolidayTravelStructuredModel response) {
                // A null response or null data leaves the previous route content and visibility
                // untouched. The empty onError does the same on failure.
                if (response != null && response.data != null) {
                    baseLayout.removeAllViews();
                    // The field must be set before addRouteItems, because that method's guard
                    // reads the field.
                    routeDetails = response.data.lineRouteDetails;
                    addRouteItems(routeDetails);

                    // Stored even when null or empty. openLineDetailUrl checks it on each click.
                    detailUrl = response.data.lineDetailUrl;
                    if (!StringUtils.isEmpty(response.data.lineDetailText)) {
                        remindDocumentsView.setText(response.data.lineDetailText);
                        remindDocumentsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
                        remindDocumentsView.setVisibility(View.VISIBLE);
                    } else {
                        remindDocumentsView.setVisibility(View.GONE);
                    }
                    // The route layout and the outer layout only become visible here, so a failed
                    // request keeps the route section hidden.
                    routeLayout.setVisibility(View.VISIBLE);
                    outerLayout.setVisibility(View.VISIBLE);
                    outerLayout.requestLayout();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Both callers pass the field itself, so the guard on the field also covers the list being
     * iterated. Days are numbered from 1: the list [a, b, c] becomes positions 1, 2 and 3.
     */
    private void addRouteItems(List<O2OProdLineRouteDetailVo> routeDetails) {
        if (this.routeDetails != null && this.routeDetails.size() > 0) {
            for (int i = 0; i < routeDetails.size(); i++) {
                addRouteItem(routeDetails.get(i), i + 1, routeDetails);
            }
        }
    }

    /**
     * Inflates one day block and appends it to baseLayout. Its sections follow a fixed order
     * (transport, scenic, hotel), and each appears only when its list is non-empty.
     */
    private void addRouteItem(O2OProdLineRouteDetailVo detailVo, int position, List<O2OProdLineRouteDetailVo> details) {
        //每天模块
        View contentView = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item, null);
        TextView dayView = (TextView) contentView.findViewById(R.id.day);
        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        ImageView dot = (ImageView) contentView.findViewById(R.id.line);
        // The connecting line is hidden only on the last day, when position equals the list size.
        // With three days, days 1 and 2 show it and day 3 does not.
        if (position == details.size()) {
            dot.setVisibility(View.GONE);
        } else {
            dot.setVisibility(View.VISIBLE);
        }
        // Position 12, for example, gives "第十二天".
        dayView.setText("第" + toChineseDay(position) + "天");
        titleView.setText(detailVo.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.item_layout);
        // A null generalGroupMap leaves the day with only its number and title.
        O2OLineGeneralDetailGroupVo generalDetailGroupVo = detailVo.generalGroupMap;
        if (generalDetailGroupVo != null) {
            //交通
            List<GeneralGroupMapItemVo> vehicleVos = generalDetailGroupVo.getVEHICLE();
            if (vehicleVos != null && vehicleVos.size() > 0) {
                addGroupSection(vehicleVos, "交通", layout);
            }

            //景点
            List<GeneralGroupMapItemVo> scenicVos = generalDetailGroupVo.getSCENIC();
            if (scenicVos != null && scenicVos.size() > 0) {
                addGroupSection(scenicVos, "景点", layout);
            }

            //住宿
            List<GeneralGroupMapItemVo> hotelVos = generalDetailGroupVo.getHOTEL();
            if (hotelVos != null && hotelVos.size() > 0) {
                addGroupSection(hotelVos, "住宿", layout);
            }

            //其他（暂不显示）
            List<GeneralGroupMapItemVo> activityVos = generalDetailGroupVo.getOTHER_ACTIVITY();
            if (activityVos != null && activityVos.size() > 0) {
            }
        }
        baseLayout.addView(contentView);
    }

    /**
     * Builds one section: an icon, a label with a full-width colon, then for each item its entry
     * line followed by optional description lines. Icons are chosen only for the three names this
     * class passes in.
     */
    private void addGroupSection(List<GeneralGroupMapItemVo> groupItemVos, String groupName, LinearLayout layout) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item_list, null);
        ImageView groupImageView = (ImageView) view.findViewById(R.id.list_img);
        TextView groupNameView = (TextView) view.findViewById(R.id.list_name);
        LinearLayout groupLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        if ("住宿".equals(groupName)) {
            groupImageView.setBackgroundResource(R.drawable.hotel_item);
        } else if ("交通".equals(groupName)) {
            groupImageView.setBackgroundResource(R.drawable.vehicle_item);
        } else if ("景点".equals(groupName)) {
            groupImageView.setBackgroundResource(R.drawable.scenic_item);
        }
        groupNameView.setText(groupName + " ：");

        // Each item produces its entry, then its brief explanation, then its travel time, in that
        // order and only when each is non-empty.
        for (GeneralGroupMapItemVo itemVo : groupItemVos) {
            if (!"其他".equals(groupName)) {
                addGroupItemView(groupLayout, itemVo);
                //交通说明
                if (!StringUtils.isEmpty(itemVo.briefExplain)) {
                    addDescriptionView(groupLayout, itemVo.briefExplain);
                }
                //行驶时间
                if (!StringUtils.isEmpty(itemVo.vehicleTime)) {
                    // A vehicleTime of "2小时" is shown as "行驶时间约2小时".
                    addDescriptionView(groupLayout, "行驶时间约" + itemVo.vehicleTime);
                }
            }
        }
        layout.addView(view);
    }

    /**
     * Builds one entry as logicRelateionName + name, plus the scenicExplain in full-width brackets
     * when there is one. The entry is colored and made clickable only for hotel or scenic items
     * that have a positive id.
     */
    private void addGroupItemView(LinearLayout layout, final GeneralGroupMapItemVo itemVo) {
        TextView itemView = new TextView(context);
        String text;
        if (!StringUtils.isEmpty(itemVo.scenicExplain)) {
            text = itemVo.logicRelateionName + itemVo.name + "（" + itemVo.scenicExplain + "）";
        } else {
            text = itemVo.logicRelateionName + itemVo.name;
        }
        itemView.setText(text);
        itemView.setPadding(2, 8, 2, 8);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
        // The null check keeps parseInt off a null id. A non-numeric id makes Integer.parseInt
        // throw NumberFormatException and stops the day list being built.
        if (itemVo.id == null || Integer.parseInt(itemVo.id) <= 0) {
            itemView.setTextColor(context.getResources().getColor(R.color.color_000000));
        } else {
            //景点和酒店列表可点击，显示不同颜色
            if ("HOTEL".equals(itemVo.moduleType) || "SCENIC".equals(itemVo.moduleType)) {
                itemView.setTextColor(context.getResources().getColor(R.color.color_0099cc));
                if (!StringUtils.isEmpty(itemVo.logicRelateionName)) {
                    //只把第一个字变成黑色
                    SpanText.getInstance()
                            .setColorSpan(itemView, text, 0, 1,
                                    context.getResources().getColor(R.color.color_000000));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("HOTEL".equals(itemVo.moduleType)) {
                            HolidayTravelFragment.this.openHotelDetail(itemVo.id);
                        } else if ("SCENIC".equals(itemVo.moduleType)) {
                            HolidayTravelFragment.this.openScenicDetail(itemVo.id);
                        }
                    }
                });
            } else {
                itemView.setTextColor(context.getResources().getColor(R.color.color_000000));
            }
        }
        if (!StringUtils.isEmpty(itemVo.scenicExplain)) {
            // The gray range starts at text.length() - scenicExplain.length() - 2, where the 2
            // counts the two bracket characters. For example, logicRelateionName "" with name "AB"
            // and explain "CD" gives "AB（CD）" of length 6, so the range is 2 to 6, which is
            // "（CD）".
            if (!StringUtils.isEmpty(itemVo.logicRelateionName)) {
                //把末尾部分变成灰色
                SpanText.getInstance()
                        .setFirstCharAndRangeColor(itemView, text,
                                text.length() - itemVo.scenicExplain.length() - 2, text.length(),
                                context.getResources().getColor(R.color.color_666666));
            } else {
                //把scenicExplain和括号变成灰色
                SpanText.getInstance()
                        .setColorSpan(itemView, text,
                                text.length() - itemVo.scenicExplain.length() - 2, text.length(),
                                context.getResources().getColor(R.color.color_666666));
            }
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both the width and the height.
        layout.addView(itemView, -2, -2);
    }

    /**
     * Gray secondary line under an entry. It is capped at five lines and ends with an ellipsis
     * when the text is longer.
     */
    private void addDescriptionView(LinearLayout layout, String description) {
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setPadding(2, 8, 2, 8);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
        descriptionView.setMaxLines(5);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTextColor(context.getResources().getColor(R.color.color_666666));
        layout.addView(descriptionView, -2, -2);
    }

    /**
     * Fetches the scenic spot by id and opens its details in HolidayPopActivity. star and device
     * are set to empty strings because a scenic spot has neither. If the request fails, nothing
     * happens.
     */
    private void openScenicDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiProvider.getWithParams(this, Urls.UrlEnum.GET_SCENIC_DETAIL.getUrl(), params, new LvmmHttpCallback<HolidayScenicModel>() {
            @Override
            public void onSuccess(HolidayScenicModel response) {
                if (response != null && response.data != null) {
                    HolidayPopVo vo = new HolidayPopVo();
                    vo.imgs = response.data.focusImg;
                    vo.title = "景点";
                    vo.name = response.data.dest_name;
                    vo.star = "";
                    // memo is shown after the opening-hours label as is. A null memo would be
                    // concatenated as the text "null".
                    vo.time = "开放时间：" + response.data.memo;
                    vo.device = "";
                    vo.content = response.data.intro;
                    Intent intent = new Intent();
                    intent.setClass(HolidayTravelFragment.this.getActivity(), HolidayPopActivity.class);
                    intent.putExtra("HOLIDAYPOPVO", vo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HolidayTravelFragment.this.getActivity().startActivity(intent);
                    HolidayTravelFragment.this.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Fetches the hotel by id and opens its details in HolidayPopActivity. The time line combines
     * the earliest arrival time and the latest leave time, and nothing happens if the request
     * fails.
     */
    private void openHotelDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiProvider.getWithParams(this, Urls.UrlEnum.GET_HOTEL_DETAIL.getUrl(), params, new LvmmHttpCallback<HolidayHotelModel>() {
            @Override
            public void onSuccess(HolidayHotelModel response) {
                if (response != null && response.data != null) {
                    HolidayPopVo vo = new HolidayPopVo();
                    vo.imgs = response.data.largeImages;
                    vo.title = "酒店";
                    vo.name = response.data.productName;
                    vo.star = response.data.placeType;
                    vo.time = "入住时间：" + response.data.earliestArriveTime + "以后  " + "离店时间：" + response.data.latestLeaveTime + "以前";
                    // device is assigned only when there is at least one facility. Otherwise it
                    // keeps whatever HolidayPopVo starts with.
                    if (response.data.facilitys != null && response.data.facilitys.size() > 0) {
                        vo.device = "设施服务：";
                        for (FacilityVo facilityVo : response.data.facilitys) {
                            // Each value is followed by "、", including the last one: facilities A
                            // and B give "设施服务：A、B、".
                            vo.device += facilityVo.value;
                            vo.device += "、";
                        }
                    }
                    vo.content = response.data.description;
                    Intent intent = new Intent();
                    intent.setClass(HolidayTravelFragment.this.getActivity(), HolidayPopActivity.class);
                    intent.putExtra("HOLIDAYPOPVO", vo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HolidayTravelFragment.this.getActivity().startActivity(intent);
                    HolidayTravelFragment.this.getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Splits the day into tens and units for 1 to 99. 7 gives "七", 10 gives "十", 13 gives "十三", 20
     * gives "二十" and 25 gives "二十五". Positions come from i + 1, so day is at least 1.
     */
    private String toChineseDay(int day) {
        String chineseDay;
        int one = day / 10;
        int two = day % 10;
        if (one == 0) {
            chineseDay = digitToChinese(day);
        } else if (one == 1) {
            chineseDay = "十" + digitToChinese(two);
        } else {
            // For whole tens from 20, the unit is omitted, so 30 gives "三十" rather than a trailing
            // zero digit.
            if (two == 0) {
                chineseDay = digitToChinese(one) + "十";
            } else {
                chineseDay = digitToChinese(one) + "十" + digitToChinese(two);
            }
        }

        return chineseDay;
    }

    /**
     * Maps 1 to 9 to Chinese numerals. Anything else, including 0, becomes an empty string, which
     * toChineseDay relies on to drop zero units.
     */
    private String digitToChinese(int digit) {
        String chinese;
        switch (digit) {
            case 1:
                chinese = "一";
                break;
            case 2:
                chinese = "二";
                break;
            case 3:
                chinese = "三";
                break;
            case 4:
                chinese = "四";
                break;
            case 5:
                chinese = "五";
                break;
            case 6:
                chinese = "六";
                break;
            case 7:
                chinese = "七";
                break;
            case 8:
                chinese = "八";
                break;
            case 9:
                chinese = "九";
                break;
            default:
                chinese = "";
                break;
        }
        return chinese;
    }
}
