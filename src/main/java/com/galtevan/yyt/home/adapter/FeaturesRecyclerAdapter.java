/*
 * Binds a grid of home feature shortcuts and routes each tap. Binding shows the item's name and
 * picks an icon from its code. A tap first logs an analytics event, for the first three positions
 * only. It then opens the screen chosen by the same code: a web page, the order list filtered by
 * type, browsing history, a role-specific report page or the order calendar. The click listener is
 * installed in the constructor, so creating the adapter is enough for taps to navigate.
 */
package com.galtevan.yyt.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.constant.Constant;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.yyt.R;
import com.galtevan.yyt.common.history.HistoryListActivity;
import com.galtevan.yyt.customer.tourpurpose.IndependentOrderPlanActivity;
import com.galtevan.yyt.home.model.bean.FeaturesInfo;

import java.util.List;

/**
 * Grid of home feature shortcuts. Each item's code picks both its icon and its click target, so
 * the code strings in convert and handleFeatureClick must match.
 */
public class FeaturesRecyclerAdapter extends BaseRVAdapter<FeaturesInfo.DatasBean.FeaturesListBean> {

    public FeaturesRecyclerAdapter(Context context, List<FeaturesInfo.DatasBean.FeaturesListBean>
            datas, int layoutId) {
        super(context, datas, layoutId);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                FeaturesInfo.DatasBean.FeaturesListBean item = getItem(position);
                handleFeatureClick(item, position);
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, int position, FeaturesInfo.DatasBean
            .FeaturesListBean item) {
        ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
        TextView name = (TextView) holder.getView(R.id.tv_item_name);
        name.setText(item.getName());
        // A switch on a String throws NullPointerException for a null code, so every item needs a
        // code; codes not listed here set no background.
        switch (item.getCode()) {
            case "new_intention":
                icon.setBackgroundResource(R.drawable.home_questionnaire);
                break;
            case "order_all":
                icon.setBackgroundResource(R.drawable.home_all_order);
                break;
            case "order_pending":
                icon.setBackgroundResource(R.drawable.home_order_pending);
                break;
            case "browse_history":
                icon.setBackgroundResource(R.drawable.home_browse_history);
                break;
            case "view_reports":
                icon.setBackgroundResource(R.drawable.home_view_report);
                break;
            case "order_calendar":
                icon.setBackgroundResource(R.drawable.home_order_calendar);
                break;
            default:
                break;
        }
    }

    private void handleFeatureClick(final FeaturesInfo.DatasBean.FeaturesListBean item, int
            position) {
        // 统计
        EventIdsVo IdsVo = null;
        // Analytics ids follow screen position, not code: slots 0, 1 and 2 log HOME042, HOME043
        // and HOME044, and any later slot logs nothing.
        switch (position) {
            case 0:
                IdsVo = EventIdsVo.HOME042;
                break;
            case 1:
                IdsVo = EventIdsVo.HOME043;
                break;
            case 2:
                IdsVo = EventIdsVo.HOME044;
                break;
        }
        if (IdsVo != null) {
            // The item's display name is sent along with the event id.
            CmUtils.onEvent(context, IdsVo, item.getName());
        }
        // A code matching no case falls through every branch, so the tap may be logged but opens
        // nothing.
        switch (item.getCode()) {
            case "new_intention":
                // 问卷
                Intent intent1 = new Intent(context, LvmmWebActivity.class);
                // NEW_TASK is set on each intent so startActivity works when context is not an
                // Activity.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("url",
                        "https://m.travel-portal.example/static/coding/O2Oapp/questionaire/index.html?fromApp=true");
                intent1.putExtra("isShowTopBar", false);
                context.startActivity(intent1);
                break;
            case "order_all":
                // 全部订单
                Class orderList = Router.getRouteClass("/order/OrderListActivity");
                Intent intent2 = new Intent(context, orderList);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // getFirst of the enum value supplies the order_type filter that the order list
                // receives.
                intent2.putExtra("order_type", Constant.OrderTypesEnum
                        .ORDER_ALL.getFirst());
                context.startActivity(intent2);
                break;
            case "order_pending":
                // 待付款
                Class orderList1 = Router.getRouteClass("/order/OrderListActivity");
                Intent intent3 = new Intent(context, orderList1);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.putExtra("order_type", Constant.OrderTypesEnum
                        .WAIT_PAY.getFirst());
                context.startActivity(intent3);
                break;
            case "browse_history":
                // 浏览历史
                Intent intent = new Intent(context, HistoryListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case "view_reports":
                // 浏览H5报表
                Intent intent4 = new Intent(context, LvmmWebActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The report URL comes from the signed-in account's role; getRole must return a
                // role here or the call throws NullPointerException.
                intent4.putExtra("url", AccountHelper.getInstance().getRole().getH5Url());
                intent4.putExtra("isShowTopBar", false);
                // With CLEAR_TOP, when a LvmmWebActivity is already in the task, the activities
                // above it are finished before the report page is shown.
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent4);
                break;
            case "order_calendar":
                // 订单日历
                Intent intent5 = new Intent(context, IndependentOrderPlanActivity.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent5);
                break;
        }
    }

}
