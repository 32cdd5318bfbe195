/*
 * Shows the related ticket goods passed in the arguments in an expandable list and returns the
 * chosen one to the order page. Tapping an item fetches that goods' details from the server and
 * shows them in a booking-notice dialog. Both the list and the dialog use confirmListener, which
 * sends the chosen detail back as the activity result and closes the screen.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.MyExpandableListView;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.TicketDetailGoodsAdapter;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetail;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetailBean;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;
import com.galtevan.yyt.ticket.widget.BookTicketNoticeDialog;

import java.util.List;

public class RelatedTicketFragmnet extends BaseFragment {

    private MyExpandableListView goodsListView;

    private TicketGoodsListBean ticketList;
    private List<TicketGoodsListBean.TicketGoods> goodsList;
    private Bundle arguments;
    private TicketGoodsListBean.TicketGoods selectedGoods;
    private TicketGoodsDetail selectedDetail;
    private TicketDetailGoodsAdapter goodsAdapter;
    private CustomTopBar topBar;


    private BookTicketNoticeDialog noticeDialog;

    /**
     * The item's tag must be an Object[] holding the goods at index 0 and its TicketGoodsDetail at
     * index 1. Both are kept in fields before the request is made.
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object[] dates = (Object[]) v.getTag();
            selectedGoods = (TicketGoodsListBean.TicketGoods) dates[0];
            selectedDetail = (TicketGoodsDetail) dates[1];

            //if goods and goodsDetail is not null,so request the specially ticketdetail
            if (selectedGoods != null && selectedDetail != null)
                requestGoodsDetail(selectedDetail);

        }
    };

    /**
     * Shared by the list adapter and the notice dialog, with the same {goods, detail} tag layout.
     * A missing tag or one with fewer than two elements is ignored.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object[] dates = (Object[]) v.getTag();
            if (dates == null || dates.length < 2)
                return;
            TicketGoodsListBean.TicketGoods goods = (TicketGoodsListBean.TicketGoods) dates[0];
            TicketGoodsDetail detail = (TicketGoodsDetail) dates[1];
            returnSelectedTicket(goods, detail);
        }
    };


    public static RelatedTicketFragmnet newInstance(Bundle bundle) {
        RelatedTicketFragmnet relatedFragmnet = new RelatedTicketFragmnet();
        relatedFragmnet.setArguments(bundle);
        return relatedFragmnet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ticketList and goodsList are read from the arguments on every creation; ticketList.data.items must be
        // present.
        if (getArguments() != null) {
            arguments = getArguments();
            ticketList = (TicketGoodsListBean) arguments.getSerializable("RelatedTicket");
            goodsList = ticketList.data.items;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relatedticksts;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        goodsListView = (MyExpandableListView) contentView.findViewById(R.id.relatedtickets_listview);
        topBar = (CustomTopBar) contentView.findViewById(R.id.moreticket_topbar);
        goodsAdapter = new TicketDetailGoodsAdapter(getContext(), goodsList, true,selectListener, confirmListener);
        goodsListView.setAdapter(goodsAdapter);
        // Only the first group is opened when the screen appears.
        goodsListView.expandGroup(0);
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View view) {

            }

            @Override
            public void onLongPressRelease() {

            }
        });
    }

    /**
     * 选定了关联票,把关联票回传给订单提交页面
     */
    private void returnSelectedTicket(TicketGoodsListBean.TicketGoods selectedGoods, TicketGoodsDetail selectedDetail) {
        Intent intent = new Intent(getHostActivity(), TicketOrderActivity.class);
        Bundle sendBundle = new Bundle();
        sendBundle.putSerializable("choseRelatedTicket", selectedDetail);
        intent.putExtra("key_related_ticket", sendBundle);
        getHostActivity().setResult(getHostActivity().RESULT_OK, intent);
        getHostActivity().finish();
    }

    /**
     * 用户选择了一个关联票后,请求对应票的更详细的信息,显示在预订须知dialog上
     */
    private void requestGoodsDetail(final TicketGoodsDetail detail) {
        // Captured now so the dialog pairs the detail with the goods chosen when the request was
        // made, even if another item is picked before the response arrives.
        final TicketGoodsListBean.TicketGoods goods = selectedGoods;
        RequestParams params = new RequestParams();
        String productId = ticketList.productId;
        params.put("productId", productId);
        params.put("bizCategoryId", detail.bizCategoryId);
        params.put("goodsIds", detail.suppGoodsId);

        LvmmHttpCallback callback = new LvmmHttpCallback<TicketGoodsDetailBean>() {
            @Override
            public void onSuccess(TicketGoodsDetailBean response) {
                if (response.getCode() == 1) {
                    noticeDialog = new BookTicketNoticeDialog(getContext(),confirmListener);
                    // The goods captured when the request was made are paired with this detail.
                    noticeDialog.bindGoods(goods,detail,response.data);
                    // The dialog's bottom layout is hidden before it is shown.
                    noticeDialog.hideBottomLayout();
                    noticeDialog.show();
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        };

        ApiProvider.getWithParams(this, Urls.UrlEnum.GET_GOODS_DETAIL.getUrl(), params, callback);

    }
}
