/*
 * Renders a ticket product's detail page, with its announcement, traffic notes, scenic spot
 * sections and a bookable goods list, and routes taps to dialogs and other screens. initView
 * restores the detail, fills the static sections, puts the outer layout into LOADING and asks the
 * presenter for goods; the presenter answers through showGoodsList, showDetail or showError. A
 * purchase tap stores the chosen goods, detail, dialog and cache key in fields, then either opens
 * the dialog from the cache or requests the goods detail, which showDetail later caches and shows.
 * The offset getters and isBottomReached expose view positions to the host.
 */
package com.galtevan.yyt.ticket.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.ClientDestVo;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.base.widget.MyExpandableListView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.dialog.FullScreenDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.ReferenceQueueUtils;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.common.history.HistoryAdd;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.TicketDetailGoodsAdapter;
import com.galtevan.yyt.ticket.bean.TicketDetailBean;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetail;
import com.galtevan.yyt.ticket.bean.TicketGoodsDetailBean;
import com.galtevan.yyt.ticket.bean.TicketGoodsListBean;
import com.galtevan.yyt.ticket.dateprice.TicketDatePriceActivity;
import com.galtevan.yyt.ticket.mvp.TicketDetailContract;
import com.galtevan.yyt.ticket.mvp.TicketDetailPresenterImpl;
import com.galtevan.yyt.ticket.widget.BookTicketNoticeDialog;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailFragment extends BaseFragment implements View.OnClickListener,
    TicketDetailContract.View {

  /**
   * Used both as the arguments key and as the extra key when opening TicketRecommendedActivity.
   */
  private static final String KEY_TICKET_DETAIL = "ticket_detail";
  private OuterLayoutV2 outerLayout;
  /**
   * Shared with the adapter built in showGoodsList; items from each successful load are appended
   * here and the list is never cleared.
   */
  private List<TicketGoodsListBean.TicketGoods> goodsList = new ArrayList<>();
  private TicketDetailBean.TicketDetail ticketDetail;
  private LinearLayout noticeLayout;
  private TextView allText;
  private View recommendView;
  private TextView noticeText;
  private MyExpandableListView bookList;
  private TextView scenicIndicator;
  private LinearLayout scenicMessageLayout;
  private LinearLayout trafficLayout;
  private LinearLayout navigationLayout;
  private TextView trafficText;
  private LinearLayout siteTrafficLayout;
  private TicketDetailGoodsAdapter goodsAdapter;
  /**
   * Holds the permission check made in initView, and is passed to both the goods adapter and every
   * notice dialog.
   */
  public boolean commissionEnabled;

  private TicketDetailPresenterImpl presenter;
  /**
   * These four fields are written by a purchase tap and read later by showDetail when the
   * asynchronous detail response arrives, so a second tap before that response replaces what the
   * dialog will show.
   */
  private TicketGoodsListBean.TicketGoods selectedGoods;
  private TicketGoodsDetail selectedDetail;
  private BookTicketNoticeDialog noticeDialog;
  private String detailKey;
  private ClientDestVo destVo;

  /**
   * Set to true when the goods list arrives and back to false on any error other than code 101.
   */
  public boolean layoutReady;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_ticket_detail;
  }

  /**
   * The detail is kept on this instance and in the arguments bundle; every later step reads
   * ticketDetail, so it must be non-null.
   */
  public static TicketDetailFragment newInstance(TicketDetailBean.TicketDetail ticketDetail) {
    TicketDetailFragment detailFragment = new TicketDetailFragment();
    detailFragment.ticketDetail = ticketDetail;
    Bundle bundle = new Bundle();
    // Intent.putExtra chooses the overload for the detail's static type, and the resulting extras
    // are copied into the arguments so the detail can be read back after the fragment is recreated
    // without the field.
    bundle.putAll(new Intent().putExtra(KEY_TICKET_DETAIL, ticketDetail).getExtras());
    detailFragment.setArguments(bundle);
    return detailFragment;
  }

  @Override protected void initView(View view, Bundle bundle) {
    // The field is set only by newInstance, so after system recreation it is null and is restored
    // from the arguments.
    if (ticketDetail == null && getArguments() != null) {
      ticketDetail = (TicketDetailBean.TicketDetail) getArguments().get(KEY_TICKET_DETAIL);
    }
    commissionEnabled = AccountHelper.getInstance().hasPermission("XMPDDGN");
    initViews(view);
    bindHeader();

    // The page stays in LOADING until showGoodsList or showError resets it to NORMAL.
    outerLayout.setState(OuterLayoutV2.STATE.LOADING);
    presenter = new TicketDetailPresenterImpl(this, false);
    presenter.loadGoods(ticketDetail.productId, ticketDetail.bizCategoryId);

    // 添加足迹
    HistoryAdd.addHistory(this, Long.parseLong(ticketDetail.productId), ticketDetail.bizCategoryId);
  }

  private void initViews(View rootView) {
    outerLayout = (OuterLayoutV2) rootView.findViewById(R.id.ol2_detail_fl);
        /*
         * 刷新按钮点击事件.
         */
    outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
      @Override public void onRefreshClick(View view) {
        // A refresh repeats the same goods request, and the new items are appended through
        // showGoodsList.
        presenter.loadGoods(ticketDetail.productId, ticketDetail.bizCategoryId);
      }
    });
    noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_detail_notice);
    allText = (TextView) rootView.findViewById(R.id.tv_ticket_all);
    recommendView = rootView.findViewById(R.id.in_ticket_detail_recommend);
    noticeText = (TextView) rootView.findViewById(R.id.tv_ticket_detail_notice);
    bookList = (MyExpandableListView) rootView.findViewById(R.id.melv_ticket_detail_book);

    scenicIndicator = (TextView) rootView.findViewById(R.id.tv_ticket_detail_scenic_indicator);
    // Taps on this view and on the navigation row are handled in onClick by view id.
    scenicIndicator.setOnClickListener(this);

    scenicMessageLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_detail_scenic_message);
    trafficLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_detail_traffic);

    trafficText = (TextView) rootView.findViewById(R.id.tv_ticket_detail_traffic);
    siteTrafficLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_detail_site_traffic);
    navigationLayout = (LinearLayout) rootView.findViewById(R.id.ll_ticket_detail_navigation);
    navigationLayout.setOnClickListener(this);
  }

  private void bindHeader() {
    if (!TextUtils.isEmpty(ticketDetail.importantAnnouncement)) {
      noticeLayout.setVisibility(View.VISIBLE);
      noticeText.setText(ticketDetail.importantAnnouncement);
      // The line count is only known after layout, so the check is posted. For example, a
      // five-line announcement is cut to two lines, the "all" label appears, and the notice row
      // becomes clickable; at two lines or fewer no click listener is set.
      noticeText.post(new Runnable() {
        @Override public void run() {
          if (noticeText.getLineCount() > 2) {
            noticeText.setMaxLines(2);
            allText.setVisibility(View.VISIBLE);
            noticeLayout.setOnClickListener(TicketDetailFragment.this);
          } else {
            allText.setVisibility(View.GONE);
          }
        }
      });
    } else {
      noticeLayout.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(ticketDetail.address)) {
      trafficText.setText(ticketDetail.address);
    }

    // destVo is assigned only here, so addTrafficItems always sees a non-null value.
    if (ticketDetail.clientDestVo != null) {
      destVo = ticketDetail.clientDestVo;
      addTrafficItems();
    }
    if (ticketDetail.scenicSpots != null && ticketDetail.scenicSpots.size() > 0) {
      for (int i = 0; i < ticketDetail.scenicSpots.size(); i++) {
        TicketDetailBean.ScenicSpot scenicSpot = ticketDetail.scenicSpots.get(i);
        addScenicSpot(scenicSpot.label, scenicSpot.content, true);
      }
    }
  }

  private void addTrafficItems() {
    List<ClientDestVo.ClientDestTransVo> clientDestTransVos = destVo.clientDestTransVos;
    if (clientDestTransVos != null && clientDestTransVos.size() > 0) {
      for (ClientDestVo.ClientDestTransVo clientDestTransVo : clientDestTransVos) {
        if (clientDestTransVo.memo != null) {
          // The pattern removes every whitespace character, including those between words, so "Bus
          // 12" is shown as "Bus12". A memo made only of whitespace becomes empty and its entry is
          // skipped.
          final String memo = clientDestTransVo.memo.replaceAll("\\s*", "");
          if (StringUtils.isEmpty(memo)) continue;
          // A 10dp gap is used as both top and right padding on the two TextViews added for each
          // entry: the name in grey, then the stripped memo.
          int padding = MobileUtil.dipToPx(getContext(), 10);

          TextView tv = new TextView(getActivity());
          tv.setTextColor(getResources().getColor(R.color.color_999999));
          tv.setTextSize(14);
          tv.setPadding(0, padding, padding, 0);
          tv.setText(clientDestTransVo.name);
          siteTrafficLayout.addView(tv);

          TextView content = new TextView(getActivity());
          // Adds 5sp of extra line spacing, converted with the system display metrics rather than
          // the activity's.
          content.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5,
              Resources.getSystem().getDisplayMetrics()), 1.0f);
          content.setTextColor(getResources().getColor(R.color.color_666666));
          content.setPadding(0, padding, padding, 0);
          content.setText(memo);
          siteTrafficLayout.addView(content);
        }
      }
    }
  }

  /**
   * Appends one titled section, or nothing when content is empty. When isFold is true, text longer
   * than three lines starts folded behind an arrow.
   */
  private void addScenicSpot(String label, String content, final boolean isFold) {
    if (TextUtils.isEmpty(content)) return;
    final View layout = View.inflate(getContext(), R.layout.item_ticket_one_ll, null);
    final TextView titleView = (TextView) layout.findViewById(R.id.tv_book_ticket_one_title);
    final TextView contentView = (TextView) layout.findViewById(R.id.tv_book_ticket_one_content);
    final ImageView arrowView = (ImageView) layout.findViewById(R.id.iv_ticket_book_one_arrows);

    titleView.setText(label);
    contentView.setText(content);
    contentView.post(new Runnable() {
      @Override public void run() {
        if (contentView.getLineCount() > 3 && isFold) {
          contentView.setMaxLines(3);
          arrowView.setVisibility(View.VISIBLE);
          layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // The expanded state lives in the row's tag, and a null tag counts as folded, so the
              // first tap expands to unlimited lines and the next folds back to three.
              boolean isOpen = (view.getTag() != null && (Boolean) view.getTag());
              if (isOpen) {
                view.setTag(false);
                arrowView.setImageResource(R.drawable.v7_bottom_sanjiaoxing);
                contentView.setMaxLines(3);
              } else {
                view.setTag(true);
                arrowView.setImageResource(R.drawable.v7_top_sanjiaoxing);
                contentView.setMaxLines(Integer.MAX_VALUE);
              }
            }
          });
        } else {
          arrowView.setVisibility(View.GONE);
        }
      }
    });

    scenicMessageLayout.addView(layout);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.ll_ticket_detail_notice) {
      // Only reachable when the announcement ran past two lines, because only then is this row
      // given the listener.
      new FullScreenDialog(getContext(), "公告", ticketDetail.importantAnnouncement).show();
    } else if (v.getId() == R.id.tv_ticket_detail_scenic_indicator) {
      Intent intent = new Intent(getActivity(), TicketRecommendedActivity.class);
      intent.putExtra(KEY_TICKET_DETAIL, ticketDetail);
      startActivity(intent);
      CmUtils.trackEvent(getActivity(), EventIdsVo.MP002);
    } else if (v.getId() == R.id.ll_ticket_detail_navigation) {
      CmUtils.trackEvent(getActivity(), EventIdsVo.MP003);
      // A latitude or longitude of exactly 0 counts as missing, so the toast is shown instead of
      // opening the map.
      ClientDestVo.ClientComCoordinateVo clientComCoordinateVo = ticketDetail.clientDestVo == null
          ? null : ticketDetail.clientDestVo.clientComCoordinateVo;
      if (clientComCoordinateVo != null && clientComCoordinateVo.latitude != 0
          && clientComCoordinateVo.longitude != 0) {
        Bundle bundle = new Bundle();
        bundle.putString("name", ticketDetail.productName);
        bundle.putDouble("lat", clientComCoordinateVo.latitude);
        bundle.putDouble("lon", clientComCoordinateVo.longitude);
        // The product address is preferred, and the coordinate's own address is used only when the
        // product address is empty.
        if (!TextUtils.isEmpty(ticketDetail.address)) {
          bundle.putString("address", ticketDetail.address);
        } else {
          bundle.putString("address", clientComCoordinateVo.address);
        }
        Intent intent = new Intent(getContext(), TicketMapNavigationActivity.class);
        // The map screen receives name, lat, lon and address wrapped in one nested bundle under
        // the "bundle" extra.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
      } else {
        Toast.makeText(getActivity(), "不能定位该地址", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Does nothing until showGoodsList has created the adapter; after that it toggles the commission
   * display and redraws the list.
   */
  public void setEditMode(boolean commission) {
    if (goodsAdapter != null) {
      goodsAdapter.showCommission = commission;
      goodsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Handles the goods detail response. Only the first entry is used; it is cached under the
   * current detailKey so later taps on the same goods skip the request. With empty data the
   * loading indicator is hidden and no dialog appears.
   */
  @Override public void showDetail(BaseModel model) {
    hideLoading();
    TicketGoodsDetailBean detailBean = (TicketGoodsDetailBean) model;
    if (detailBean.data != null && detailBean.data.size() > 0) {
      ReferenceQueueUtils.putCached(detailKey, detailBean.data.get(0));
      noticeDialog.bindDetail(selectedGoods, selectedDetail, detailBean.data.get(0));
      noticeDialog.show();
    }
  }

  @Override public void showGoodsList(BaseModel model) {
    layoutReady = true;
    TicketGoodsListBean goodsListBean = (TicketGoodsListBean) model;

    // This reads data.items without a null check, so a non-null data object is expected to carry a
    // list.
    if (goodsListBean.data != null && !goodsListBean.data.items.isEmpty()) {
      goodsList.addAll(goodsListBean.data.items);
    }
    outerLayout.setState(OuterLayoutV2.STATE.NORMAL);

    goodsAdapter =
        new TicketDetailGoodsAdapter(getContext(), goodsList, commissionEnabled, purchaseClickListener,
            itemClickListener);
    bookList.setAdapter(goodsAdapter);
    // Group 0 is expanded by default once the adapter is attached.
    bookList.expandGroup(0);
  }

  private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Expects the tag to be an Object[] holding the goods at index 0 and its detail at index 1.
      // Unlike itemClickListener, the array itself is not checked for null or length.
      Object[] obj = (Object[]) v.getTag();
      selectedGoods = (TicketGoodsListBean.TicketGoods) obj[0];
      selectedDetail = (TicketGoodsDetail) obj[1];

      if (selectedGoods == null || selectedDetail == null) return;

      // A new dialog is built for each tap and is given itemClickListener, so a tap inside the
      // dialog opens the date-price screen.
      noticeDialog = new BookTicketNoticeDialog(getContext(), commissionEnabled, itemClickListener);

      // cache key of the goods detail request
      if (selectedGoods.comb) {
        // For example, product 100 with combination product 55 gives
        // "method=api.com.ticket.goods.getCombProductDetail&productId=100&combProductId=55"; a
        // plain goods id 7 gives "method=api.com.ticket.goods.getGoodsDetail&goodsId=7".
        detailKey = String.format("method=%s&productId=%s&combProductId=%s",
            "api.com.ticket.goods.getCombProductDetail", ticketDetail.productId,
            selectedDetail.productId);
      } else {
        detailKey = String.format("method=%s&goodsId=%s", "api.com.ticket.goods.getGoodsDetail",
            selectedDetail.suppGoodsId);
      }
      TicketGoodsDetail detail = (TicketGoodsDetail) ReferenceQueueUtils.getCached(detailKey);
      // On a cache miss, one goods id is requested through loadGoodsDetail for both kinds of
      // goods, and showDetail stores the answer under whichever key was built above.
      if (detail == null) {
        showLoading();
        List<String> goodsIds = new ArrayList<>();
        goodsIds.add(selectedDetail.suppGoodsId);
        presenter.loadGoodsDetail(ticketDetail.productId, ticketDetail.bizCategoryId, goodsIds);
      } else {
        noticeDialog.bindDetail(selectedGoods, selectedDetail, detail);
        noticeDialog.show();
      }
    }
  };

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      Object[] obj = (Object[]) view.getTag();

      // Tags shorter than two entries are ignored, so no date-price screen opens.
      if (obj == null || obj.length < 2) return;

      TicketGoodsListBean.TicketGoods goods = (TicketGoodsListBean.TicketGoods) obj[0];
      TicketGoodsDetail goodsDetail = (TicketGoodsDetail) obj[1];

      openDatePrice(goods, goodsDetail);
      CmUtils.trackEvent(getActivity(), EventIdsVo.MP004);
    }
  };

  private void openDatePrice(TicketGoodsListBean.TicketGoods goods, TicketGoodsDetail goodsDetail) {
    Intent intent = new Intent(getContext(), TicketDatePriceActivity.class);
    Bundle bundle = new Bundle();
    // Ids, category and pay target come from the tapped goods detail, while the product id and
    // name come from this page's detail.
    InputTicketParam param = new InputTicketParam();
    param.setGoodsIds(goodsDetail.suppGoodsId);
    param.setBizCategoryId(goodsDetail.bizCategoryId);
    param.setProductId(ticketDetail.productId);
    param.setProductName(ticketDetail.productName);
    param.setPayTarget(goodsDetail.payTarget);

    bundle.putSerializable("inputTicketParam", param);
    bundle.putString("goodsId", goodsDetail.suppGoodsId);

    // The target screen receives the parameter bundle under "toChooseTime" together with isFirst
    // set to true.
    intent.putExtra("isFirst", true);
    intent.putExtra("toChooseTime", bundle);
    CmUtils.trackEvent(getActivity(), EventIdsVo.MP010);
    startActivity(intent);
  }

  @Override public void showError(int code, String message) {
    // Code 101 only hides the loading indicator and shows the message; any other code clears
    // layoutReady and returns the page to its normal state.
    if (code == 101) {
      hideLoading();
      T.show(getActivity(), message);
    } else {
      // The outer layout goes to NORMAL rather than an error state, so the page shows whatever was
      // already bound.
      layoutReady = false;
      outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
    }
  }

  /**
   * Offsets are view tops relative to their parent and are 0 before initViews has run.
   */
  public int getBookingOffset() {
    return (bookList != null) ? bookList.getTop() : 0;
  }

  public int getSpotInfoOffset() {
    return (scenicIndicator != null) ? scenicIndicator.getTop() : 0;
  }

  public int getAddressOffset() {
    return (trafficLayout != null) ? trafficLayout.getTop() : 0;
  }

  /**
   * Reused on every call so isBottomReached does not allocate an array each time.
   */
  private int[] navigationLocation = new int[2];

  /**
   * Returns true when the navigation row's top plus 45dp fits on screen. For example, with density
   * 3, 45dp is 135px; a top of 1700 on a 1920px screen gives 1835 ≤ 1920, so the result is true.
   * Unlike the offset getters, it requires initViews to have run.
   */
  public boolean isBottomReached() {
    navigationLayout.getLocationInWindow(navigationLocation);
    return navigationLocation[1] + MobileUtil.dipToPx(getActivity(), 45) <= MobileUtil
        .getScreenHeight(getActivity());
  }
}
