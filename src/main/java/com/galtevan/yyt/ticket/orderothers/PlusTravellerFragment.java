/*
 * Collects the details of every traveller after the first, checks them on commit and passes them
 * on to the confirmation screen. onCreate takes the traveller list, the price data and any earlier
 * input map from the arguments. initView drops the first traveller and hands the rest, with the
 * map, to PlusTravellerAdapter, which holds the entered values. The commit button runs
 * validateTraveller over the map entries and opens TicketConfirmActivity only when the check
 * leaves allValid true. The back button returns the map to TicketOrderActivity as a result, and
 * the price bar opens a popup listing prices per date.
 */
package com.galtevan.yyt.ticket.orderothers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.adapter.PlusTravellerAdapter;
import com.galtevan.yyt.ticket.adapter.PriceAccountAdapter;
import com.galtevan.yyt.ticket.bean.TicketInparams;
import com.galtevan.yyt.ticket.bean.TicketOrderInfo;
import com.galtevan.yyt.ticket.bean.TravellerInputInfo;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 填写其他游玩人信息的fragment
 */

public class PlusTravellerFragment extends BaseFragment {

    private ListView travellerList;
    private CustomTopBar topBar;
    private PlusTravellerAdapter travellerAdapter;
    private PriceAccountAdapter priceAccountAdapter;
    private LinearLayout priceDetailLayout;
    private ImageView arrowIcon;
    private LinearLayout priceBarLayout;

    private TextView priceText;
    private TravellerInputInfo travellerInputInfo;

    private TextView commitButton;
    private Bundle arguments;

    /**
     * Rebuilt on each showPopupWindow call; the dismiss handlers act on the most recent instance.
     */
    private PopupWindow popupWindow = null;

    private ArrayList<TicketOrderInfo> priceDates;
    private String priceDateShow;


    private List<TravellerInputInfo.DataBean.TravellersBean> travellers;

    /**
     * Result of the last commit check; it starts true and keeps its last value between clicks.
     */
    private boolean allValid = true;
    /**
     * Filled by getLocationOnScreen with the price bar's screen x and y, used to place the popup.
     */
    int[] location = new int[2];
    /**
     * True while an error dialog is on screen; set by showErrorDialog and cleared when that dialog
     * is dismissed.
     */
    private boolean tipShowing = false;

    /**
     * On a fresh start onCreate replaces this with the map from the arguments, and initView passes
     * whichever instance is current to the adapter.
     */
    private HashMap<Integer, TicketInparams> inparamsMap = new HashMap<>();

    public static PlusTravellerFragment newInstance(Bundle bundle) {
        PlusTravellerFragment fragment = new PlusTravellerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are read from arguments before super.onCreate; the traveller map is read only on a
        // fresh start, and after a restore it keeps its default.
        if (getArguments() != null) {
            arguments = getArguments();
            travellerInputInfo = (TravellerInputInfo) getArguments().getSerializable("travellerInputInfo");
            priceDates = (ArrayList) getArguments().getSerializable("priceDate");
            priceDateShow = (String) getArguments().getSerializable("priceDateShow");
            if (savedInstanceState == null) {
                inparamsMap = (HashMap<Integer, TicketInparams>) getArguments().getSerializable("plusTraveller");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plustraveller;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        topBar = (CustomTopBar) contentView.findViewById(R.id.plus_topbar);
        travellerList = (ListView) contentView.findViewById(R.id.plus_traveller_list);
        commitButton = (TextView) contentView.findViewById(R.id.commit_ticket_pluser);
        priceText = (TextView) contentView.findViewById(R.id.pluser_price);
        priceDetailLayout = (LinearLayout) contentView.findViewById(R.id.pluser_price_detail);
        priceBarLayout = (LinearLayout) contentView.findViewById(R.id.pluserly_price);
        arrowIcon = (ImageView) contentView.findViewById(R.id.pluser_bottom_point);


        // The title counts the travellers filled in here, so with 3 travellers it reads
        // "填写另2个游玩人"; the first one is excluded.
        if (travellerInputInfo.data.travellers.size() > 0) {
            topBar.setTitle("填写另" + (travellerInputInfo.data.travellers.size() - 1) + "个游玩人");
        }


        // 第一个游玩人不在本页填写
        travellers = new ArrayList<>(travellerInputInfo.data.travellers);
        // This removes from a copy, so travellerInputInfo.data.travellers in the arguments keeps
        // the first traveller, and later get(i) calls on travellers skip it. An empty list throws
        // here.
        travellers.remove(0);
        travellerAdapter = new PlusTravellerAdapter(getHostActivity(), travellers, inparamsMap);
        travellerList.setAdapter(travellerAdapter);

        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View view) {
                returnToOrder();
                getHostActivity().finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });




        // The price line shows the preformatted string taken from the arguments as is.
        priceText.setText(priceDateShow);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travellerList.clearFocus();
                // This local map shadows the field and is the adapter's current map, holding
                // whatever the rows have entered so far.
                HashMap<Integer, TicketInparams> inparamsMap = travellerAdapter.getInparamsMap();



                // Key i is paired with travellers.get(i), so keys must run from 0 without gaps.
                // For example, keys 0 and 1 map to the second and third travellers in the
                // arguments.
                for (int i = 0; i < inparamsMap.keySet().size(); i++) {
                    TicketInparams inparams = inparamsMap.get(i);
                    TravellerInputInfo.DataBean.TravellersBean traveller = travellers.get(i);
                    validateTraveller(inparams, traveller);
                }

                // The first entry that is not full sets allValid to false and stops the loop;
                // otherwise it ends true. An empty map leaves the value from the previous click.
                for (TicketInparams inparam : inparamsMap.values()) {
                    if (!inparam.isFull) {
                        allValid = false;
                        break;
                    } else {
                        allValid = true;
                    }
                }


                if (allValid) {
                    Intent intent = new Intent(getHostActivity(), TicketConfirmActivity.class);
                    // 将填写好的游玩人信息封装到Bundle中
                    arguments.putSerializable("travellerInfos", travellerAdapter.getInparamsMap());
                    intent.putExtra("ticketComfirm", arguments);
                    startActivity(intent);
                }


            }
        });


        // The debounced listener ignores a second tap within one second, so two popups are not
        // stacked.
        priceDetailLayout.setOnClickListener(new NodoubleClicklistener() {
            @Override
            protected void onSingleClick(View v) {
                showPopupWindow();
            }
        });

    }


    /**
     * 点击费用标签后，弹出模态框
     */
    final void showPopupWindow() {
        // Records an analytics event each time the price detail is opened.
        CmUtils.onEvent(getActivity(), EventIdsVo.MP008);

        // The arrow points down while the popup is open and is restored when the popup is
        // dismissed.
        arrowIcon.setImageResource(R.drawable.xdownpoint);
        View popContentView = LayoutInflater.from(getHostActivity()).inflate(R.layout.ticket_travellers_window, null);
        // 价格明细界面去掉头部选择游玩人的title
        View barView = (View) popContentView.findViewById(R.id.ticket_travel_bar);
        barView.setVisibility(View.GONE);
        // The popup is created focusable, so it takes input while it is shown.
        popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setImageResource(R.drawable.xuppoint);
            }
        });
        // 点击弹窗内容时关闭弹窗并恢复箭头
        popContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                arrowIcon.setImageResource(R.drawable.xuppoint);
            }
        });
        ListView priceAccountList = (ListView) popContentView.findViewById(R.id.ticket_travellers_list);
        priceAccountAdapter = new PriceAccountAdapter(getHostActivity(), priceDates);
        priceAccountList.setAdapter(priceAccountAdapter);
        // 弹窗高度为屏幕高度减去底部价格栏和可见区域顶部偏移
        int dis = MobileUtil.getDisplayMetrics(getActivity()).heightPixels - priceBarLayout.getMeasuredHeight() - MobileUtil.getVisibleDisplayFrame(getActivity()).top;
        // For example, a screen height of 1920 minus a bar height of 120 minus a visible-frame top
        // of 60 gives 1740. The bar must already be laid out, because getMeasuredHeight is read
        // here.
        popupWindow.setHeight(dis);
        priceBarLayout.getLocationOnScreen(location);
        // Placing the popup at y = bar top − height puts its bottom edge on the bar's top edge.
        // With the bar at 1800 and a height of 1740, y is 60.
        popupWindow.showAtLocation(priceBarLayout, Gravity.TOP, location[0], location[1] - popupWindow.getHeight());


    }


    /**
     * Checks one traveller's input against the rules that traveller's flags call for and stores
     * the outcome in inparams.isFull. On failure it shows one message and turns the matching title
     * red in that row; on success it sets every title back to black. There are three rule sets: a
     * document is needed and the type is ID card, a document is needed with another type, or no
     * document is needed.
     */
    public void validateTraveller(TicketInparams inparams, TravellerInputInfo.DataBean.TravellersBean traveller) {
        // The row view is looked up by the position stored in inparams, not by the loop index.
        View travellerView = travellerAdapter.getItemView(inparams.position);
        // 需要填写证件信息
        if (traveller.idFlag || traveller.passportFlag || traveller.hkResidentFlag || traveller.passFlag || traveller.twPassFlag || traveller.twResidentFlag) {

            // 证件类型为身份证
            if (inparams.travellerIdType.equals("身份证")) {
                // ID card rule: name non-empty, mobile exactly 11 characters, ID number exactly
                // 18 characters, and required English names and email present. travellerIdType
                // must be non-null to reach this test.
                if (inparams.travellerName == null || inparams.travellerName.length() < 1 || inparams.travellerMobile == null || inparams.travellerIdNo == null
                        || inparams.travellerMobile.length() != 11 || inparams.travellerIdNo.length() != 18
                        || (inparams.isNeedLastName && inparams.travellerLastName == null) || (inparams.isNeedFirstName && inparams.travellerFirstName == null)
                        || (traveller.emailFlag && inparams.travellerEmail == null)) {
                    // isFull comes from the combined test above. The else-if chain below only
                    // picks the single message and title to show, first match wins: name, English
                    // surname, English given name, mobile, ID number, email.
                    inparams.isFull = false;

                    if (inparams.travellerName == null || inparams.travellerName.length() < 1) {
                        showErrorDialog("请填写游玩人姓名");
                        markNameError(travellerView);
                    } else if (inparams.isNeedLastName && inparams.travellerLastName == null) {
                        showErrorDialog("请填写英文姓");
                        markLastNameError(travellerView);
                    } else if (inparams.isNeedFirstName && inparams.travellerFirstName == null) {
                        showErrorDialog("请填写英文名");
                        markFirstNameError(travellerView);
                    } else if (inparams.travellerMobile == null || inparams.travellerMobile.length() != 11) {
                        showErrorDialog("请正确填写手机号码");
                        markPhoneError(travellerView);
                    } else if (inparams.travellerIdNo == null || inparams.travellerIdNo.length() != 18) {
                        showErrorDialog("请正确填写身份证信息");
                        markDocumentError(travellerView);
                    } else if (traveller.emailFlag && inparams.travellerEmail == null) {
                        showErrorDialog("请填写邮箱");
                        markEmailError(travellerView);
                    }

                } else {

                    inparams.isFull = true;
                    resetTitleColors(travellerView);
                }

            } else {
                // One document flag is true in this branch, so the ID-number test reduces to
                // requiring travellerIdNo. Gender and birth date must also be present here.
                if (inparams.travellerName == null || inparams.travellerName.length() < 1 || inparams.travellerMobile == null
                        || (inparams.travellerIdNo != null) != (traveller.idFlag || traveller.passportFlag || traveller.hkResidentFlag || traveller.passFlag || traveller.twPassFlag || traveller.twResidentFlag) || inparams.travellerGender == null || inparams.travellerBirth == null
                        || inparams.travellerMobile.length() != 11
                        || (inparams.isNeedLastName && inparams.travellerLastName == null) || (inparams.isNeedFirstName && inparams.travellerFirstName == null)
                        || (traveller.emailFlag && inparams.travellerEmail == null)) {

                    inparams.isFull = false;

                    // Same first-match order as above, with document, gender (one character),
                    // birth date (eight characters) and email after the mobile.
                    if (inparams.travellerName == null || inparams.travellerName.length() < 1) {
                        showErrorDialog("请填写游玩人姓名");
                        markNameError(travellerView);
                    } else if (inparams.isNeedLastName && inparams.travellerLastName == null) {
                        showErrorDialog("请填写英文姓");
                        markLastNameError(travellerView);
                    } else if (inparams.isNeedFirstName && inparams.travellerFirstName == null) {
                        showErrorDialog("请填写英文名");
                        markFirstNameError(travellerView);
                    } else if (inparams.travellerMobile == null || inparams.travellerMobile.length() != 11) {
                        showErrorDialog("请正确填写手机号码");
                        markPhoneError(travellerView);
                    } else if ((inparams.travellerIdNo == null) == (traveller.idFlag || traveller.passportFlag || traveller.hkResidentFlag || traveller.passFlag || traveller.twPassFlag || traveller.twResidentFlag)) {
                        showErrorDialog("请填写证件信息");
                        markDocumentError(travellerView);
                    } else if (inparams.travellerGender == null || inparams.travellerGender.length() != 1) {
                        showErrorDialog("请选择性别");
                        markGenderError(travellerView);
                    } else if (inparams.travellerBirth == null || inparams.travellerBirth.length() != 8) {
                        showErrorDialog("请选择出生日期");
                        markBirthError(travellerView);
                    } else if (traveller.emailFlag && inparams.travellerEmail == null) {
                        showErrorDialog("请填写邮箱");
                        markEmailError(travellerView);
                    }

                } else {

                    inparams.isFull = true;
                    resetTitleColors(travellerView);
                }
            }


        }
        // 无需填写证件信息
        else {
            // With no document needed, each English name must be present exactly when its need
            // flag is set. A given name entered while isNeedFirstName is false also fails the
            // test.
            if (inparams.travellerName == null || inparams.travellerName.length() < 1 || inparams.travellerMobile == null
                    || inparams.travellerMobile.length() != 11 || inparams.isNeedFirstName != (inparams.travellerFirstName != null)
                    || inparams.isNeedLastName != (inparams.travellerLastName != null)
                    || (traveller.emailFlag && inparams.travellerEmail == null)) {

                inparams.isFull = false;

                if (inparams.travellerName == null || inparams.travellerName.length() < 1) {
                    showErrorDialog("请填写游玩人姓名");
                    markNameError(travellerView);
                } else if (inparams.isNeedLastName && inparams.travellerLastName == null) {
                    showErrorDialog("请填写英文姓");
                    markLastNameError(travellerView);
                } else if (inparams.isNeedFirstName && inparams.travellerFirstName == null) {
                    showErrorDialog("请填写英文名");
                    markFirstNameError(travellerView);
                } else if (inparams.travellerMobile == null || inparams.travellerMobile.length() != 11) {
                    showErrorDialog("请正确填写手机号码");
                    markPhoneError(travellerView);
                } else if (traveller.emailFlag && inparams.travellerEmail == null) {
                    showErrorDialog("请填写邮箱");
                    markEmailError(travellerView);
                }

            } else {

                inparams.isFull = true;
                resetTitleColors(travellerView);
            }
        }
    }

    /**
     * Sets all eight field titles back to black, clearing red marks left by earlier failed checks
     * of this row.
     */
    public void resetTitleColors(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_name)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_travel_title_telnum)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_traveller_documenttype)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_travel_title_email)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_travel_title_ywxing)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_travel_title_ywming)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.traveller_choseSex)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) traveller.findViewById(R.id.plus_travel_title_birthtime)).setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Each mark method turns one title red; it stays red until resetTitleColors runs after a later
     * check passes.
     */
    public void markNameError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_name)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markPhoneError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_telnum)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markDocumentError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_traveller_documenttype)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markEmailError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_email)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markLastNameError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_ywxing)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markFirstNameError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_ywming)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markGenderError(View traveller) {
        ((TextView) traveller.findViewById(R.id.traveller_choseSex)).setTextColor(getResources().getColor(R.color.red));
    }

    public void markBirthError(View traveller) {
        ((TextView) traveller.findViewById(R.id.plus_travel_title_birthtime)).setTextColor(getResources().getColor(R.color.red));
    }

    public void showErrorDialog(final String msg) {

        // Only one dialog is shown at a time. When several travellers fail in one commit, only the
        // first failure's message appears, but every failing row is still marked red.
        if (!tipShowing) {
            tipShowing = true;
        } else {
            return;
        }
        // Both callbacks are empty, so closing the dialog is the only effect.
        MyAlertDialog mAlertDialog = new MyAlertDialog(getActivity(), msg, new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the flag on dismiss lets the next failed check show its message.
                tipShowing = false;
            }
        });

        mAlertDialog.showTitle().setVisibility(View.GONE);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        // The confirm button reads "去修改" and the title is hidden, so only the message and that
        // button show.
        mAlertDialog.showConfirmButton().setText("去修改");
        mAlertDialog.show();
    }

    /**
     * Sends the adapter's map back to the order page as the activity result, under "plustraveller"
     * inside the "plus_travel" bundle, whether or not it passed validation.
     */
    public void returnToOrder() {
        Intent intent = new Intent(getHostActivity(), TicketOrderActivity.class);
        Bundle sendBundle = new Bundle();
        sendBundle.putSerializable("plustraveller", travellerAdapter.getInparamsMap());
        intent.putExtra("plus_travel", sendBundle);
        getHostActivity().setResult(getHostActivity().RESULT_OK, intent);
        getHostActivity().finish();
    }


    /**
     * Inner listener that drops taps arriving within 1000 ms of the last accepted one. Each
     * instance keeps its own lastClickTime.
     */
    public abstract class NodoubleClicklistener implements View.OnClickListener {

        // 两次点击按钮之间的点击间隔不能少于1000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // For example, with a tap accepted at 5000 ms, a tap at 5800 is dropped (800 ≤ 1000)
            // and one at 6100 fires (1100). Because lastClickTime starts at 0, the first tap
            // always fires.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }

        protected abstract void onSingleClick(View v);
    }
}
