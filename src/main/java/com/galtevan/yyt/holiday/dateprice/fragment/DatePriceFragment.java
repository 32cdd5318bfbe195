/*
 * Shows a scrollable run of month calendars with a price per day, and lets an account with the
 * ordering permission pick a departure date and a head count before going on to the product
 * selection screen. The contract's presenter supplies the data: initView starts it, and the View
 * callbacks build the month views, show the adult and child prices or the copies stepper, and show
 * the stock hint, the route link and any error. Each quantity bound is read from
 * presenter.getQuantityRange() when it is used, so the steppers and the submit check always use
 * the presenter's current range. The tapped or preset day is kept in selectedItem, and the submit
 * handler checks it before it builds the outgoing bundle.
 */
package com.galtevan.yyt.holiday.dateprice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.OuterLayout;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.select.ProductSelectActivity;
import com.galtevan.yyt.holiday.dateprice.contract.DatePriceContract;
import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;
import com.galtevan.yyt.holiday.dateprice.view.DatePriceCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * setPresenter must run before initView, because initView calls presenter.start() and every
 * stepper and submit handler reads the presenter.
 */
public class DatePriceFragment extends BaseFragment implements DatePriceContract.View {

    @BindView(R.id.custom_topbar)
    CustomTopBar customTopbar;
    @BindView(R.id.date_price_outer)
    OuterLayout datePriceOuter;
    @BindView(R.id.stock_left_date_price)
    TextView stockLeftDatePrice;
    @BindView(R.id.scroll_layout)
    LinearLayout scrollLayout;
    @BindView(R.id.tv_adult_price)
    TextView tvAdultPrice;
    @BindView(R.id.tv_children_price)
    TextView tvChildrenPrice;
    @BindView(R.id.product_adult_layout)
    LinearLayout productAdultLayout;
    @BindView(R.id.img_adult_minus)
    ImageView imgAdultMinus;
    @BindView(R.id.tv_adult_number)
    TextView tvAdultNumber;
    @BindView(R.id.img_adult_plus)
    ImageView imgAdultPlus;
    @BindView(R.id.product_children_layout)
    LinearLayout productChildrenLayout;
    @BindView(R.id.img_children_minus)
    ImageView imgChildrenMinus;
    @BindView(R.id.tv_children_number)
    TextView tvChildrenNumber;
    @BindView(R.id.img_children_plus)
    ImageView imgChildrenPlus;
    @BindView(R.id.submit_date_price)
    TextView submitDatePrice;
    @BindView(R.id.adult_layout)
    RelativeLayout adultLayout;
    @BindView(R.id.child_layout)
    RelativeLayout childLayout;
    @BindView(R.id.child_illustrate)
    TextView childIllustrate;
    @BindView(R.id.copies_layout)
    RelativeLayout copiesLayout;
    @BindView(R.id.tv_copies)
    TextView tvCopies;
    @BindView(R.id.tv_copies_number)
    TextView tvCopiesNumber;
    @BindView(R.id.img_copies_minus)
    ImageView imgCopiesMinus;
    @BindView(R.id.tv_copies_contain)
    TextView tvCopiesContain;
    @BindView(R.id.img_copies_plus)
    ImageView imgCopiesPlus;
    @BindView(R.id.copies_number_layout)
    LinearLayout copiesNumberLayout;
    @BindView(R.id.route_date_price)
    TextView routeDatePrice;
    @BindView(R.id.route_layout_date_price)
    RelativeLayout routeLayoutDatePrice;
    @BindView(R.id.date_price_choice_layout)
    LinearLayout datePriceChoiceLayout;
    @BindView(R.id.tv_children_textview)
    TextView tvChildrenTextview;
    @BindView(R.id.ll_date_price_ok)
    LinearLayout llDatePriceOk;
    /**
     * Set in initView from the "XDDGN" permission. It decides the title, whether the confirm bar
     * is shown and whether day taps are wired, and showCalendar reads its value as each month view
     * is built.
     */
    public boolean isSelectable;

    /**
     * Holds one view per month in the order showCalendar added them, so clearSelection and the
     * title long-press can reach every month.
     */
    private List<DatePriceCalendarView> calendarViews = new ArrayList<DatePriceCalendarView>();
    private DatePriceContract.Presenter presenter;
    /**
     * Only its emptiness matters here: commission mode turns on during a title long-press only
     * when it is non-empty.
     */
    private String incomeName;
    /**
     * Null until a day is tapped or setSelectedItem is called, and the submit handler refuses to
     * continue while it is null or has an empty date.
     */
    private CalendarItemVo selectedItem;

    /**
     * Puts the screen into its loading state, starts the presenter and wires the stepper, submit
     * and title handlers. The steppers keep no counters of their own: each click reads the number
     * back from its text view.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        CmUtils.onEvent(getActivity(), EventIdsVo.XL008);
        //隐藏提示行，查询到提示后再显示
        routeDatePrice.setVisibility(View.GONE);
        //先隐藏数量选择栏
        datePriceChoiceLayout.setVisibility(View.GONE);
        //加载日历数据前显示loading
        datePriceOuter.showLoading();
        presenter.start();
        //根据账户权限决定是否可选择日期和人数
        isSelectable = AccountHelper.getInstance().hasPermission("XDDGN");
        llDatePriceOk.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        // Starts enabled. showAdultPrice resets the icon once the default count and range are
        // known.
        imgAdultMinus.setBackgroundResource(R.drawable.reduce_enable);
        imgAdultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view must hold an integer, or parseInt throws. The result is clamped to
                // the minimum: with a minimum of 1 and a shown value of 2, sum is 1, so 1 is
                // written and the minus icon turns disabled. The disabled icon is only a
                // background, so later taps still run and stay clamped.
                int sum = Integer.parseInt(tvAdultNumber.getText().toString()) - 1;
                if (sum <= presenter.getQuantityRange().minAdultQuantity) {

                    imgAdultMinus.setBackgroundResource(R.drawable.reduce_disable);
                    tvAdultNumber.setText("" + presenter.getQuantityRange().minAdultQuantity);
                } else {
                    imgAdultMinus.setBackgroundResource(R.drawable.reduce_enable);
                    tvAdultNumber.setText("" + sum);
                    imgAdultPlus.setBackgroundResource(R.drawable.add_enable);
                }
            }
        });
        imgAdultPlus.setBackgroundResource(R.drawable.add_enable);
        imgAdultPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This mirrors the minus handler at the upper bound: with a maximum of 5 and a
                // shown value of 4, sum is 5, so 5 is written and the plus icon turns disabled,
                // and the minus icon is left as it was.
                int sum = Integer.parseInt(tvAdultNumber.getText().toString()) + 1;
                if (sum >= presenter.getQuantityRange().maxAdultQuantity) {
                    imgAdultPlus.setBackgroundResource(R.drawable.add_disable);
                    tvAdultNumber.setText("" + presenter.getQuantityRange().maxAdultQuantity);
                } else {
                    imgAdultPlus.setBackgroundResource(R.drawable.add_enable);
                    tvAdultNumber.setText("" + sum);
                    imgAdultMinus.setBackgroundResource(R.drawable.reduce_enable);
                }
            }
        });

        imgChildrenMinus.setBackgroundResource(R.drawable.reduce_enable);
        // Same clamp-at-minimum rule as the adult stepper, using minChildQuantity.
        imgChildrenMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sum = Integer.parseInt(tvChildrenNumber.getText().toString()) - 1;
                if (sum <= presenter.getQuantityRange().minChildQuantity) {

                    imgChildrenMinus.setBackgroundResource(R.drawable.reduce_disable);
                    tvChildrenNumber.setText("" + presenter.getQuantityRange().minChildQuantity);
                } else {
                    imgChildrenMinus.setBackgroundResource(R.drawable.reduce_enable);
                    tvChildrenNumber.setText("" + sum);
                    imgChildrenPlus.setBackgroundResource(R.drawable.add_enable);
                }
            }
        });
        imgChildrenPlus.setBackgroundResource(R.drawable.add_enable);
        // Same clamp-at-maximum rule as the adult stepper, using maxChildQuantity.
        imgChildrenPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int sum = Integer.parseInt(tvChildrenNumber.getText().toString()) + 1;
                if (sum >= presenter.getQuantityRange().maxChildQuantity) {

                    imgChildrenPlus.setBackgroundResource(R.drawable.add_disable);
                    tvChildrenNumber.setText("" + presenter.getQuantityRange().maxChildQuantity);
                } else {
                    imgChildrenPlus.setBackgroundResource(R.drawable.add_enable);
                    tvChildrenNumber.setText("" + sum);
                    imgChildrenMinus.setBackgroundResource(R.drawable.reduce_enable);
                }

            }
        });

        imgCopiesMinus.setBackgroundResource(R.drawable.reduce_enable);
        // The copies stepper uses minQuantity, the range used when the product is sold in copies
        // rather than per person.
        imgCopiesMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sum = Integer.parseInt(tvCopiesNumber.getText().toString()) - 1;
                if (sum <= presenter.getQuantityRange().minQuantity) {

                    imgCopiesMinus.setBackgroundResource(R.drawable.reduce_disable);
                    tvCopiesNumber.setText("" + presenter.getQuantityRange().minQuantity);
                } else {
                    imgCopiesMinus.setBackgroundResource(R.drawable.reduce_enable);
                    tvCopiesNumber.setText("" + sum);
                    imgCopiesPlus.setBackgroundResource(R.drawable.add_enable);
                }
            }
        });

        imgCopiesPlus.setBackgroundResource(R.drawable.add_enable);
        // The copies maximum comes from maxQuantity and is clamped the same way as the per-person
        // steppers.
        imgCopiesPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int sum = Integer.parseInt(tvCopiesNumber.getText().toString()) + 1;
                if (sum >= presenter.getQuantityRange().maxQuantity) {

                    imgCopiesPlus.setBackgroundResource(R.drawable.add_disable);
                    tvCopiesNumber.setText("" + presenter.getQuantityRange().maxQuantity);
                } else {
                    imgCopiesPlus.setBackgroundResource(R.drawable.add_enable);
                    tvCopiesNumber.setText("" + sum);
                    imgCopiesMinus.setBackgroundResource(R.drawable.reduce_enable);
                }

            }
        });
        // The checks run in a fixed order: a date is chosen, the day is not sold out, and the
        // stock covers the requested count. Only when all three pass does the next screen open,
        // and each failure shows a toast and returns.
        submitDatePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem == null || StringUtils.isEmpty(selectedItem.date)) {
                    T.show(getActivity(), "请选择出发日期");
                    return;
                }
                CmUtils.onEvent(getActivity(), EventIdsVo.XL011);
                if (!StringUtils.isEmpty(selectedItem.displayType) && "DISPLAY_SOLD_OUT".equals(selectedItem.displayType)) {
                    T.show(getActivity(), "已售罄，请重新选择出发日期");
                    return;
                }
                // stock arrives as a string on the item, and a non-numeric value would make
                // parseInt throw here.
                int stock = Integer.parseInt(selectedItem.stock);
                int totalNum = 0;
                // In copies mode the total is the number of copies, not people: 2 copies count as
                // 2 whatever the per-copy adult and child base. Otherwise adults and children are
                // added, and an empty text counts as 0.
                if (presenter.getQuantityRange().isCopy && !StringUtils.isEmpty(tvCopiesNumber.getText().toString())) {
                    totalNum = Integer.parseInt(tvCopiesNumber.getText().toString());
                } else {
                    totalNum += StringUtils.isEmpty(tvAdultNumber.getText().toString()) ? 0 : Integer.parseInt(tvAdultNumber.getText().toString());
                    totalNum += StringUtils.isEmpty(tvChildrenNumber.getText().toString()) ? 0 : Integer.parseInt(tvChildrenNumber.getText().toString());
                }
                // A stock of -1 skips this check, the same value that makes showStock hide
                // the stock hint. For example, with stock 3 and 2 adults plus 2 children, the
                // total is 4 and submission is blocked.
                if (stock != -1 && stock < (totalNum)) {
                    T.show(getActivity(), "所选数量大于当前库存，请更换出发日期");
                    return;
                }

                // All three counts go out as strings whatever the mode, together with IS_COPY and
                // the per-copy bases, so the receiving screen can tell which counts apply.
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("productId", presenter.getProductId());
                data.putString("PRODUCTDESTID", presenter.getProductDestId());
                data.putString("AUDLT_QUANTITY", tvAdultNumber.getText().toString());//传递的成人个数
                data.putString("CHILD_QUANTITY", tvChildrenNumber.getText().toString());//传递的儿童个数
                data.putString("COPIES_QUANTITY", tvCopiesNumber.getText().toString());//传递的份数
                data.putBoolean("IS_COPY", presenter.getQuantityRange().isCopy);
                data.putString("COPIES_ADULT_BASE", "" + presenter.getQuantityRange().baseAdultQuantity);
                data.putString("COPIES_CHILD_BASE", "" + presenter.getQuantityRange().baseChildQuantity);
                data.putString("LINE_ROUTE_ID", selectedItem.lineRouteID);// 传递的lineRouteID
                data.putString("GROUP_DATE", selectedItem.date);
                data.putInt("TYPE", 2);
                intent.putExtras(data);
                intent.setClass(getActivity(), ProductSelectActivity.class);
                startActivity(intent);
            }
        });

        // The title states which mode the screen is in, browsing only or choosing a date and head
        // count.
        if (isSelectable) {
            customTopbar.setTitle("选择出游日期和人数");
        } else {
            customTopbar.setTitle("查看出发日期");
        }

        // Commission mode lasts only while the title is held. Press turns it on in every month
        // view if incomeName is set, and release turns it off in all of them. The loop variable
        // reuses the field's name and shadows the list inside each loop.
        customTopbar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onPageTitleLongClick(View v) {
                if (calendarViews != null && calendarViews.size() > 0){
                    for (DatePriceCalendarView calendarViews : calendarViews) {
                        calendarViews.setCommissionMode(TextUtils.isEmpty(incomeName) ? false : true);
                    }
                }
            }

            @Override
            public void onLongPressRelease() {
                if (calendarViews != null && calendarViews.size() > 0) {
                    for (DatePriceCalendarView calendarViews : calendarViews) {
                        calendarViews.setCommissionMode(false);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_date_price;
    }

    @Override
    public void setPresenter(DatePriceContract.Presenter presenter) {
        // Stored here and read by every handler, so it has to be set before the fragment's view is
        // initialised.
        this.presenter = presenter;
    }

    @Override
    public void showCalendar(LinkedHashMap<String, List<CalendarItemVo>> map, String incomeName) {
        this.incomeName = incomeName;
        // The loading view shown in initView is removed once calendar data arrives.
        datePriceOuter.hideLoading();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            // The key must start with a four-digit year followed by a two-digit month, because
            // both are cut out by position. For example, month digits "03" become Calendar.MONTH
            // 2, since Calendar months count from zero.
            String monthDate = (String) iterator.next();
            List<CalendarItemVo> monthDays = map.get(monthDate);
            // getInstance starts from the current moment, so only year, month and day are
            // replaced, and the time of day is left as it is.
            Calendar mycal = Calendar.getInstance();
            mycal.set(Calendar.YEAR, Integer.parseInt(monthDate.substring(0, 4)));
            // Day 1 keeps the month from rolling forward when today's day number is larger than
            // the length of the target month.
            mycal.set(Calendar.DAY_OF_MONTH, 1);
            mycal.set(Calendar.MONTH, Integer.parseInt(monthDate.substring(4, 6)) - 1);

            DatePriceCalendarView datePriceCalendarView = new DatePriceCalendarView(getActivity());
            datePriceCalendarView.showCalendar(mycal, monthDays);

            // Days get tap listeners only with the ordering permission. Without it, selectedItem
            // is set only through setSelectedItem.
            if (isSelectable) {
                datePriceCalendarView.setOntabClickListener(new DatePriceCalendarView.OnTabClick() {
                    @Override
                    public void onTabClick(CalendarItemVo item) {
                        // All months are cleared first so only one day is checked across every
                        // month view. selectedItem is assigned after the presenter call, so it
                        // ends as the tapped item even if the presenter reports one through
                        // setSelectedItem.
                        clearSelection();
                        presenter.onItemSelected(item);
                        selectedItem = item;
                    }
                });
            }

            scrollLayout.addView(datePriceCalendarView);
            // The view is added to the list as well as the layout so that clearSelection and the
            // commission toggle can reach it later.
            calendarViews.add(datePriceCalendarView);
        }

    }

    @Override
    public void showAdultPrice(String price) {

        datePriceChoiceLayout.setVisibility(View.VISIBLE);
        stockLeftDatePrice.setVisibility(View.GONE);

        tvAdultNumber.setText("" + presenter.getQuantityRange().defaultAdultQuantity);
        imgAdultMinus.setBackgroundResource(R.drawable.reduce_enable);
        imgAdultPlus.setBackgroundResource(R.drawable.add_enable);
        if (presenter.getQuantityRange().defaultAdultQuantity == presenter.getQuantityRange().minAdultQuantity) {
            imgAdultMinus.setBackgroundResource(R.drawable.reduce_disable);
        } else if (presenter.getQuantityRange().defaultAdultQuantity == presenter.getQuantityRange().maxAdultQuantity) {
            imgAdultPlus.setBackgroundResource(R.drawable.add_disable);
        }
        adultLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(price)) {
            tvAdultPrice.setVisibility(View.VISIBLE);
            // The price string is in hundredths and is rounded up to whole units: "12345" becomes
            // 123.45 and is shown as ¥124/人. A non-numeric string would make parseDouble throw.
            tvAdultPrice.setText("¥" + (int) Math.ceil(Double.parseDouble(price) / 100) + "/人");
        } else {
            tvAdultPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChildPrice(String childrenPrice, String childrenNote) {
        if (!StringUtils.isEmpty(childrenPrice)) {

            childLayout.setVisibility(View.VISIBLE);
            tvChildrenNumber.setText("" + presenter.getQuantityRange().defaultChildQuantity);
            imgChildrenMinus.setBackgroundResource(R.drawable.reduce_enable);
            imgChildrenPlus.setBackgroundResource(R.drawable.add_enable);
            if (presenter.getQuantityRange().defaultChildQuantity == presenter.getQuantityRange().minChildQuantity) {
                imgChildrenMinus.setBackgroundResource(R.drawable.reduce_disable);
            } else if (presenter.getQuantityRange().defaultChildQuantity == presenter.getQuantityRange().maxChildQuantity) {
                imgChildrenPlus.setBackgroundResource(R.drawable.add_disable);
            }
            tvChildrenPrice.setVisibility(View.VISIBLE);
            // Uses the same hundredths-to-whole-units rounding as the adult price.
            tvChildrenPrice.setText("¥" + (int) Math.ceil(Double.parseDouble(childrenPrice) / 100) + "/人");

            if (!StringUtils.isEmpty(childrenNote)) {
                childIllustrate.setVisibility(View.VISIBLE);
                // The analytics event fires only when a note is actually shown.
                CmUtils.onEvent(getActivity(), EventIdsVo.XL009);
                childIllustrate.setText("儿童标准：" + childrenNote);
            } else {
                childIllustrate.setVisibility(View.GONE);
            }
        } else {
            childLayout.setVisibility(View.GONE);
            childIllustrate.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCopies() {
        //信息加载后，数量选择栏显示
        datePriceChoiceLayout.setVisibility(View.VISIBLE);
        //隐藏库存提示
        stockLeftDatePrice.setVisibility(View.GONE);

        copiesLayout.setVisibility(View.VISIBLE);
        tvCopiesNumber.setText("" + presenter.getQuantityRange().defaultQuantity);
        imgCopiesMinus.setBackgroundResource(R.drawable.reduce_enable);
        imgCopiesPlus.setBackgroundResource(R.drawable.add_enable);
        if (presenter.getQuantityRange().defaultQuantity == presenter.getQuantityRange().minQuantity) {
            imgCopiesMinus.setBackgroundResource(R.drawable.reduce_disable);
        } else if (presenter.getQuantityRange().defaultQuantity == presenter.getQuantityRange().maxQuantity) {
            imgCopiesPlus.setBackgroundResource(R.drawable.add_disable);
        }
        // The line shows how many adults and children one copy covers, the same base values sent
        // to the next screen.
        tvCopiesContain.setText("每份含：成人" + presenter.getQuantityRange().baseAdultQuantity + "人" + "   儿童" + presenter.getQuantityRange().baseChildQuantity + "人");
    }

    @Override
    public void showStock(int stock) {
        stockLeftDatePrice.setVisibility(View.VISIBLE);
        if (stock > 0) {
            stockLeftDatePrice.setText("库存紧张，余" + stock + "!");
        } else if (stock == -1) {
            stockLeftDatePrice.setVisibility(View.GONE);
        } else {
            stockLeftDatePrice.setText("售罄");
        }
    }

    @Override
    public void showRouteLink(String message, final String url) {
        //提示行
        routeDatePrice.setVisibility(View.VISIBLE);
        routeDatePrice.setText(message);
        // The url is captured when the link is shown, so a later call to showRouteLink replaces
        // the listener along with the new url and message.
        routeDatePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CmUtils.onEvent(getActivity(), EventIdsVo.XL010);
                Intent intent = new Intent(getActivity(), LvmmWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isShowCloseView", true);
                intent.putExtra("isShowTopBar", false);
                // With CLEAR_TOP, if the web activity is already in the task, the activities above
                // it are closed and that instance is reused instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
            }
        });
    }

    // 清除所有Tab的选择状态
    public void clearSelection() {
        // The tap handler calls this before each selection so that only one day stays checked
        // across all month views. With no months built, it does nothing.
        if (calendarViews != null && calendarViews.size() > 0) {
            for (DatePriceCalendarView calendarViews : calendarViews) {
                calendarViews.clearChecked();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The outer layout shows the message in place of its content area.
        datePriceOuter.showMessage(errorMsg);
    }

    @Override
    public void setSelectedItem(CalendarItemVo calendarItemVo) {
        // Lets a day be set without a tap. This is the only way selectedItem gets a value when
        // taps are not wired, and a later tap overwrites it.
        selectedItem = calendarItemVo;
    }
}
