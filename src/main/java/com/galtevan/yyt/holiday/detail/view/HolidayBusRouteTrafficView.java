/*
 * Builds and fills a panel listing bus boarding points for the outbound ("去") or return ("返") leg
 * of a route. createView must run first: it inflates the layout and caches the context and child
 * views that both show methods use. showBusRoutes lists at most two stops and adds a "more" link
 * that opens HolidayShowTextActivity with the full list, while showSimpleBusRoutes lists every
 * stop separated by dotted lines. Both clear the content area before adding items, so calling
 * either again replaces the list.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.HolidayShowTextActivity;
import com.galtevan.yyt.holiday.detail.model.vo.O2OProdTrafficBusVo;

import java.io.Serializable;
import java.util.List;

public class HolidayBusRouteTrafficView {


    /**
     * Kept from createView and used to inflate stop items, read colours and start the full-list
     * screen.
     */
    private Context context;
    private LinearLayout contentLayout;
    private TextView moreText;
    private TextView typeText;
    private LinearLayout referenceLayout;
    private View horizontalLine;


    public  View createView(Context context){
        this.context = context;
        // Inflated without a parent, so the caller must attach the returned view.
        View v =  LayoutInflater.from(context).inflate(R.layout.holiday_bus_route_traffic_view, null);
        referenceLayout = (LinearLayout) v.findViewById(R.id.reference_layout);
        contentLayout = (LinearLayout) v.findViewById(R.id.content);
        moreText = (TextView) v.findViewById(R.id.more);
        typeText = (TextView) v.findViewById(R.id.traffic_type);
        horizontalLine = v.findViewById(R.id.horizontal_line);
        return v;
    }


    /**
     *
     * @param isTo 去和返的类型
     */
    public void showBusRoutes(final List<O2OProdTrafficBusVo> busVoList, final boolean isTo){
        // The reference row shows only on the outbound leg.
        referenceLayout.setVisibility(isTo ? View.VISIBLE : View.GONE);
        typeText.setText(isTo ? "去" : "返");
        typeText.setBackgroundColor(context.getResources().getColor(isTo ? R.color.color_58c8ef : R.color.color_7cd165));
        contentLayout.removeAllViews();
        // Example: a null list or one with two or fewer stops hides the divider and link; three
        // stops show the link while only the first two are listed below.
        if(busVoList == null || busVoList.size() <= 2) {
            horizontalLine.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        } else {
            horizontalLine.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CmUtils.onEvent(context, EventIdsVo.XL002);
                    Intent intent=new Intent(context,HolidayShowTextActivity.class);
                    intent.putExtra("title", "上车集合点");
                    intent.putExtra("isTo",isTo);
                    // The cast succeeds only when the caller's list type is Serializable, as
                    // ArrayList is.
                    intent.putExtra("trafficBus", (Serializable) busVoList);
                    context.startActivity(intent);
                }
            });
        }

        if(busVoList != null && busVoList.size() >  0){
            // The loop visits every stop but adds items only for indices 0 and 1.
            for (int i = 0; i < busVoList.size(); i++) {
                //只展示前两条数据
                if(i <= 1){
                    //添加Item
                    addBusStopItem(i, busVoList.get(i));
                }
            }
        }
    }

    public void showSimpleBusRoutes(List<O2OProdTrafficBusVo> busVoList, boolean isTo) {
        typeText.setText(isTo ? "去" : "返");
        typeText.setBackgroundColor(context.getResources().getColor(isTo ? R.color.color_58c8ef : R.color.color_7cd165));
        referenceLayout.setVisibility(View.GONE);
        horizontalLine.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        if(busVoList != null && busVoList.size() >  0){
            for (int i = 0; i < busVoList.size(); i++) {
                //添加Item
                addBusStopItem(i, busVoList.get(i));
                // A dotted divider follows every stop, the last one included; it is 1 px tall with
                // margins given in raw pixels.
                View lineView = new View(context);
                lineView.setBackgroundResource(R.drawable.dotted_line_bm);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(20, 0, 15, 20);
                lineView.setLayoutParams(params);
                contentLayout.addView(lineView);
            }
        }
    }

    private void addBusStopItem(int index, O2OProdTrafficBusVo o2OProdTrafficBusVo){
        View view = LayoutInflater.from(context).inflate(R.layout.traffic_bus_format_layout, null);
        TextView getOnTxt = (TextView) view.findViewById(R.id.traffic_bus_get_on);
        TextView planeLocTxt = (TextView) view.findViewById(R.id.traffic_bus_address);
        TextView timeTxt = (TextView) view.findViewById(R.id.traffic_bus_time);
        TextView memoTxt = (TextView) view.findViewById(R.id.traffic_bus_memo);
        // Labels count from one, so index 0 shows "上车点1".
        getOnTxt.setText("上车点" + (index + 1));
        planeLocTxt.setText(o2OProdTrafficBusVo.adress);
        timeTxt.setText(o2OProdTrafficBusVo.startTime);
        // An empty or null memo hides the memo line; otherwise it gets the "备注: " prefix.
        if(TextUtils.isEmpty(o2OProdTrafficBusVo.memo)){
            memoTxt.setVisibility(View.GONE);
        } else {
            memoTxt.setText("备注: " + o2OProdTrafficBusVo.memo);
        }
        contentLayout.addView(view);
    }

}
