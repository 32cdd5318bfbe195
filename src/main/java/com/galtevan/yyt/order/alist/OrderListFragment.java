/*
 * Shows a paginated order list for the signed-in account, filtered by an order type chosen in a
 * popup and by a role unit chosen from up to four cascading role levels. onActivityCreated creates
 * the presenter and asks it for order types and roles. The presenter answers through
 * showTopOrderTypes, which builds the type popup, showRoles, which fills level 0 and loads page 1,
 * and showOrders or showLoadError, which update the list and the outer layout. Every order load
 * sends the shared orderType and selectedRole, and pageNumber decides whether the list is replaced
 * or appended. The top bar stays disabled, and the filter button ignores taps, until roles have
 * arrived.
 */
package com.galtevan.yyt.order.alist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.account.UserRole;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.LoadMoreRecyclerView;
import com.galtevan.base.widget.OuterLayoutV2;
import com.galtevan.base.widget.ViewUtil;
import com.galtevan.base.widget.adapter.BaseRVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.base.widget.dialog.LoadingBgDialog;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.OrderListDatas;
import com.galtevan.yyt.order.adatas.OrderListDatas.DataBean.ListBean;
import com.galtevan.yyt.order.adatas.OrderRoleBean;
import com.galtevan.yyt.order.adatas.OrderRoleDatas;
import com.galtevan.yyt.order.adatas.TopOrderTypeBean;
import com.galtevan.yyt.order.detail.OrderDetailActivity;
import com.galtevan.yyt.order.util.OrderConstant;
import com.galtevan.yyt.order.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements OrderListContract.View {

    private LinearLayout containerLayout;
    private CustomTopBar topBar;
    private OuterLayoutV2 outerLayout;
    private PullToRefreshRecyclerView pullToRefreshList;
    private ImageView toTopButton;
    private FrameLayout roleLayoutContainer;
    private OrderListTypePpWin typePopupWindow;
    private LoadingBgDialog loadingDialog;
    private LoadMoreRecyclerView recyclerView;
    private BaseRVAdapter<ListBean> adapter;
    private TextView titleText;
    private int screenHeight;
    private OrderListPresenter presenter;

    /**
     * Page asked for by the latest load. 1 means the result replaces the list, and a larger value
     * means it is appended. showLoadError steps it back when a later page fails.
     */
    private long pageNumber = 1;
    /**
     * Type code sent with every load and compared with TopOrderTypeBean.orderTypeEng. It is set by
     * newInstance and by the type popup.
     */
    private String orderType = "";

    /**
     * One layout per role level. Each layout is built around the list in roleBeansByLevel for its
     * level, and fillRoleLevel later refills those same list objects.
     */
    private ArrayList<OrderListRoleLayout> roleLayouts = new ArrayList<OrderListRoleLayout>();
    private SparseArray<List<OrderRoleBean>> roleBeansByLevel = new SparseArray<>();
    /**
     * Fields of the committed role, copied in place by showRoles and selectRole and sent with
     * every order request.
     */
    private OrderRoleBean selectedRole = new OrderRoleBean();
    private OrderRoleDatas roleDatas;
    private boolean isRoleListExpanded = false;
    private boolean needLoadingDialog = false;
    private boolean hasNextPage = false;
    private boolean isToTopVisible = false;

    /**
     * The two index arrays have levelCount - 1 = 3 entries, one for each level that can lead to a
     * deeper one. chosenIndexes is the path to the committed role, and pendingIndexes is the path
     * being browsed. Example: tapping position 2 at level 0 sets pendingIndexes[0]=2. Committing
     * position 5 at level 1 then gives chosenIndexes[0]=2, lastLevel=1 and chosenRoleIndex=5.
     */
    private int levelCount = 4;
    private int[] chosenIndexes = new int[levelCount - 1];
    private int[] pendingIndexes = new int[levelCount - 1];
    private int lastLevel;
    private int chosenRoleIndex;
    /**
     * True only when the committed role's type is UNIT_HQ. List rows then ellipsize adviser text
     * at the end instead of the start.
     */
    private boolean isHeadquarters = false;
    private boolean isBranchOff = false;  // 已展开分社下级列表时为true
    private boolean isRoleDataLoaded = false;

    /**
     * Backing list handed to the adapter and also changed by showOrders. updateItemPriceVisibility
     * walks it to flip the price flags.
     */
    private List<ListBean> orderItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View paramView, Bundle paramBundle) {
        containerLayout = ViewUtil.findView(paramView, R.id.ll_container);
        topBar = ViewUtil.findView(paramView, R.id.top_bar);
        outerLayout = ViewUtil.findView(paramView, R.id.outerlayout);
        pullToRefreshList = ViewUtil.findView(paramView, R.id.ptrlistview);
        toTopButton = ViewUtil.findView(paramView, R.id.iv_to_top);
        roleLayoutContainer = ViewUtil.findView(paramView, R.id.fl_container);
        titleText = topBar.getPageTitle();
        topBar.clearTitleAnimation();
        topBar.startTitleAnimation();
        // Kept disabled until showRoles, so the title and filter button can't act on role data
        // that isn't there yet.
        setTopBarEnabled(false);
        initTopBarListeners();
        initTitleListeners();
    }

    private void initTopBarListeners() {
        topBar.setRightVisiable(View.VISIBLE);
        topBar.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_filter, 0);
        topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
            @Override
            public void onLeftClick(View view) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(View view) {

                // Does nothing until roles are loaded. Otherwise it toggles the type popup, first
                // collapsing every role level so the two panels never show at once.
                if (isRoleDataLoaded) {
                    if (typePopupWindow.isOpen()) {
                        typePopupWindow.hidePopup();
                    } else {
                        collapseFrom(levelCount - 1);
                        typePopupWindow.setOpen(true);
                        // On SDK 24 exactly, the popup is placed by screen coordinates just under
                        // the bar. Example: a bar at y=72 with height 96 puts the popup at y=168.
                        // Other versions anchor it as a drop-down of the bar.
                        if (Build.VERSION.SDK_INT == 24) {
                            int[] location = new int[2];
                            topBar.getLocationOnScreen(location);
                            typePopupWindow.showAtLocation(containerLayout, Gravity.NO_GRAVITY, 0, location[1] + topBar.getHeight());
                        } else {
                            typePopupWindow.showAsDropDown(topBar, 0, 0);
                        }
                    }
                }

            }
        });
    }

    private void initTitleListeners() {
        topBar.setPageTitleLongListener(new CustomTopBar.OnPageTitleLongClickListener() {
            @Override
            public void onLongPressRelease() {
                // Commission and points rows show only while the title is held down. Release hides
                // them again.
                updateItemPriceVisibility(false);

            }

            @Override
            public void onPageTitleLongClick(View view) {
                updateItemPriceVisibility(true);
            }
        });

        topBar.setPageTitleShortListener(new CustomTopBar.OnPageTitleShortClickListener() {
            @Override
            public void onShortClick(View view) {
                // Store advisors never get the role panel, and nobody gets it before roles load. A
                // tap toggles between collapsing every level and opening the panel.
                if ((!(AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR))
                        &&isRoleDataLoaded) {
                    if (isRoleListExpanded) {
                        collapseFrom(levelCount - 1);
                    } else {
                        // Browsing restarts from the committed role. Only the first lastLevel
                        // entries are copied, because those are the positions leading to the
                        // committed level.
                        System.arraycopy(chosenIndexes, 0, pendingIndexes, 0, lastLevel);
                        typePopupWindow.hidePopup();
                        isRoleListExpanded = true;
                        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_top_arrow, 0);
                        isBranchOff = false;
                        roleLayoutContainer.setVisibility(View.VISIBLE);
                        // Rebuilds each level from 0 to lastLevel along the committed path. Levels
                        // above 0 show their first (back) line. The committed bean at lastLevel is
                        // flagged so it is highlighted.
                        for (int roleIndex = 0; roleIndex <= lastLevel; roleIndex++) {
                            if (roleIndex != 0) {
                                roleLayouts.get(roleIndex).setLlFirstLineVisible(true);
                            }
                            presenter.fillRoleLevel(roleDatas, roleBeansByLevel, roleIndex, chosenIndexes);
                            if (roleIndex == lastLevel) {
                                roleBeansByLevel.get(lastLevel).get(chosenRoleIndex).isRoleChosen = true;
                            }
                            roleLayouts.get(roleIndex).showRoles(roleBeansByLevel.get(roleIndex));
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets both flags on every loaded item. A row shows only when the flag is on and its yuan
     * string is not null. notifyDataSetChanged makes bindPriceRows read the new flags.
     */
    private void updateItemPriceVisibility(boolean cmdJsVisible) {
        if (!OrderUtil.isListEmpty(orderItems)) {
            for (ListBean orderItem : orderItems) {
                orderItem.commissionCanShow = (cmdJsVisible && orderItem.commissionAmountToYuan != null);
                orderItem.integralCanShow = (cmdJsVisible && orderItem.integralToYuan != null);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The type is written straight into the field rather than passed through fragment arguments.
     */
    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.orderType = orderType;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. initRoleLayouts and initAdapter must run before loadRoles, because
        // showRoles and showOrders use roleLayouts, adapter and recyclerView.
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoadingBgDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        presenter = new OrderListPresenter(this, getHostActivity());
        presenter.loadTopOrderTypes();
        initRoleLayouts();
        initAdapter();
        initLoadListener();
        presenter.loadRoles();
        outerLayout.setState(OuterLayoutV2.STATE.LOADING);
        outerLayout.setOnRefreshClickListener(new OuterLayoutV2.onRefreshClickBtnListener() {
            @Override
            public void onRefreshClick(View v) {
                outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                if (!isRoleDataLoaded) {
                    presenter.loadRoles();
                } else {
                    pageNumber = 1;
                    presenter.loadOrders(orderType, selectedRole);
                }
            }
        });
    }

    @Override
    public void showTopOrderTypes(final ArrayList<TopOrderTypeBean> topOrderTypes) {
        // Marks the type matching orderType as chosen and tracks one event. The break stops at the
        // first match, so at most one type starts chosen.
        for (int i = 0; i < topOrderTypes.size(); i++) {
            if (topOrderTypes.get(i).orderTypeEng.equals(orderType)) {
                topOrderTypes.get(i).isTypeChosen = true;
                CmUtils.trackEvent(getActivity(), EventIdsVo.DDLB003, "全部状态");
                break;
            }
        }

        typePopupWindow = new OrderListTypePpWin(getActivity(), topOrderTypes);
        typePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping an unchosen type makes it the only chosen one, refreshes the popup and
                // reloads page 1 with its code. Tapping the chosen type only closes the popup.
                if (!topOrderTypes.get(position).isTypeChosen) {
                    presenter.trackOrderTypeClick(getActivity(), position);
                    topOrderTypes.get(position).isTypeChosen = true;
                    for (int i = 0; i < topOrderTypes.size(); i++) {
                        if (position != i) {
                            topOrderTypes.get(i).isTypeChosen = false;
                        }
                    }
                    typePopupWindow.refreshList();
                    outerLayout.setState(OuterLayoutV2.STATE.LOADING);
                    orderType = topOrderTypes.get(position).orderTypeEng;
                    pageNumber = 1;
                    presenter.loadOrders(orderType, selectedRole);
                }
                typePopupWindow.hidePopup();
            }
        });
    }

    private void initRoleLayouts() {
        /** 创建多级角色的数据结构 */
        for (int i = 0; i < levelCount; i++) {
            ArrayList<OrderRoleBean> list = new ArrayList<OrderRoleBean>();
            roleBeansByLevel.put(i, list);
        }

        for (int i = 0; i < levelCount; i++) {
            roleLayouts.add(new OrderListRoleLayout(getActivity(),
                    roleBeansByLevel.get(i), i == 0));
            roleLayouts.get(i).setLlPpWinAnimVisible(false);
            roleLayoutContainer.addView(roleLayouts.get(i));
            // Final copy of i so each listener knows which level it belongs to.
            final int roleIndex = i;

            roleLayouts.get(i).setListviewOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // An item with no deeper level (hasNextPp false) is committed at once.
                            // Otherwise its position joins the browsed path and the next level is
                            // filled.
                            if (!roleBeansByLevel.get(roleIndex).get(position).hasNextPp) {
                                selectRole(roleIndex, position);
                            } else {
                                // Guards the 3-entry pendingIndexes array and keeps roleIndex + 1
                                // inside the four levels.
                                if (roleIndex < levelCount - 1) {
                                    pendingIndexes[roleIndex] = position;
                                    presenter.fillRoleLevel(roleDatas, roleBeansByLevel, roleIndex + 1, pendingIndexes);

                                    // If the browsed path matches the committed one through this
                                    // level and the committed role sits on the next level, it is
                                    // flagged as chosen. Example: lastLevel=2 with chosenIndexes
                                    // {1,4,..}. Tapping 1 at level 0 and then 4 at level 1
                                    // highlights chosenRoleIndex at level 2.
                                    if (isPathSameUpTo(roleIndex) && lastLevel == roleIndex + 1) {
                                        roleBeansByLevel.get(roleIndex + 1).get(chosenRoleIndex).isRoleChosen = true;
                                    }
                                    updateBackText(roleIndex, position);
                                    roleLayouts.get(roleIndex + 1).showRolesWithFirstLine(roleBeansByLevel.get(roleIndex + 1));

                                }
                            }
                        }
                    });

            roleLayouts.get(i).setOnRoleChosenClickListener(
                    new OrderListRoleLayout.OnRoleChosenClickListener() {
                        @Override
                        public void onRoleChosen(int position) {
                            selectRole(roleIndex, position);
                        }
                    });

            roleLayouts.get(i).setOnRemainSpaceClickListener(
                    new OrderListRoleLayout.OnRemainSpaceClickListener() {
                        @Override
                        public void onRemainSpaceClick() {
                            // Tapping empty space collapses this level and every level above it
                            // (lower indexes).
                            collapseFrom(roleIndex);
                        }
                    });

            roleLayouts.get(i).setFirstLineBackClickListener(
                    new OrderListRoleLayout.TvBackClickListener() {
                        @Override
                        public void onBackClick() {
                            // Leaving a level reached through a branch office clears isBranchOff.
                            // updateBackText reads that flag to pick the back label for store
                            // levels.
                            if (roleLayouts.get(roleIndex).getIsUnitBranchOff()) {
                                isBranchOff = false;
                                roleLayouts.get(roleIndex).setIsUnitBranchOff(false);
                            }
                        }
                    });
        }
    }

    /**
     * chosenIndexes和pendingIndexes的前n+1项都相同时返回true<br>
     * 用以检测列表层级中，哪些分级已被选中
     */
    private boolean isPathSameUpTo(int n) {
        // Each match sets result true, and the first mismatch forces false and stops. Example:
        // chosen {0,2,1} with pending {0,2,3} gives true for n=1 and false for n=2. n must stay
        // below 3.
        boolean result = false;
        for (int i = 0; i <= n; i++) {
            if (chosenIndexes[i] == pendingIndexes[i]) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    private void updateBackText(int thisRoleIndex, int position) {
        // Labels the back line of the next level from the type of the tapped unit. nullToEmpty
        // makes a null type match no branch, which leaves the label unchanged. A branch office
        // also sets isBranchOff and marks the next layout, so its back click can clear the flag.
        if ("UNIT_SUB_COM".equals(StringUtils.nullToEmpty(roleBeansByLevel.get(thisRoleIndex).get(position).roleUnitType))) {
            roleLayouts.get(thisRoleIndex + 1).setTvBackText("返回子公司列表");
        } else if ("UNIT_BRANCH_OFF".equals(StringUtils.nullToEmpty(roleBeansByLevel.get(thisRoleIndex).get(position).roleUnitType))) {
            isBranchOff = true;
            roleLayouts.get(thisRoleIndex + 1).setTvBackText("返回分社/直属门店列表");
            roleLayouts.get(thisRoleIndex + 1).setIsUnitBranchOff(true);
        } else if ("UNIT_STORE".equals(StringUtils.nullToEmpty(roleBeansByLevel.get(thisRoleIndex).get(position).roleUnitType))) {
            // BRANCH_OFFICE users always return to the store list. Other users return to the store
            // list only when the path went through a branch office, and otherwise to the branch
            // and direct-store list.
            if (AccountHelper.getInstance().getRole() == UserRole.BRANCH_OFFICE) {
                roleLayouts.get(thisRoleIndex + 1).setTvBackText("返回门店列表");
            } else {
                roleLayouts.get(thisRoleIndex + 1).setTvBackText(
                        isBranchOff ? "返回门店列表" : "返回分社/直属门店列表");
            }
        }
    }

    private void selectRole(int roleIndex, int position) {
        // Collapses levels 0 through roleIndex. An already-chosen bean triggers no reload.
        collapseFrom(roleIndex);
        if (!roleBeansByLevel.get(roleIndex).get(position).isRoleChosen) {
            // Commits the browsed path for the levels before roleIndex. Example: committing at
            // level 2 copies pendingIndexes[0] and [1].
            System.arraycopy(pendingIndexes, 0, chosenIndexes, 0, roleIndex);
            lastLevel = roleIndex;
            chosenRoleIndex = position;
            updateTopBarForRole(roleIndex, position);
            titleText.setText(roleBeansByLevel.get(roleIndex).get(position).roleUnitName);
            selectedRole.roleUnitId = roleBeansByLevel.get(roleIndex).get(position).roleUnitId;
            selectedRole.storeUserName = roleBeansByLevel.get(roleIndex).get(position).storeUserName;
            selectedRole.roleUnitType = roleBeansByLevel.get(roleIndex).get(position).roleUnitType;
            outerLayout.setState(OuterLayoutV2.STATE.LOADING);
            pageNumber = 1;
            presenter.loadOrders(orderType, selectedRole);
        }
    }

    private void updateTopBarForRole(int roleIndex, int position) {
        // Also runs for the default role in showRoles. The title animation runs only for a
        // sub-company and is stopped for every other type.
        isHeadquarters = "UNIT_HQ".equals(StringUtils.nullToEmpty(roleBeansByLevel.get(roleIndex).get(position).roleUnitType));
        if ("UNIT_SUB_COM".equals(StringUtils.nullToEmpty(roleBeansByLevel.get(roleIndex).get(position).roleUnitType))) {
            topBar.startTitleAnimation();
        } else {
            topBar.stopTitleAnimation();
        }
    }

    private void collapseFrom(int roleIndex) {
        // Store advisors never get the arrow icon, since the role panel is closed to them.
        if (!(AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR)) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_buttom_arrow, 0);
        }
        isRoleListExpanded = false;
        // Slides out the given level and every lower index. Passing levelCount - 1 closes the
        // whole panel.
        for (int i = roleIndex; i >= 0; i--) {
            roleLayouts.get(i).slideOut();
        }
    }

    @Override
    public void showRoles(OrderRoleDatas data) {
        isRoleDataLoaded = true;
        setTopBarEnabled(true);
        roleDatas = data;
        // Level 0 has no parent level, so no path is passed.
        presenter.fillRoleLevel(roleDatas, roleBeansByLevel, 0, null);
        if (!(AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR)) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_buttom_arrow, 0);
            titleText.setCompoundDrawablePadding(15);
        }
        List<OrderRoleBean> orderRoleBeans = roleBeansByLevel.get(0);
        // The first level-0 bean becomes the default committed role. lastLevel and chosenRoleIndex
        // keep their initial 0, which already points at it. If level 0 is empty no orders are
        // requested and the outer layout keeps its current state.
        if (!OrderUtil.isListEmpty(orderRoleBeans)) {
            updateTopBarForRole(0, 0);
            titleText.setText(roleBeansByLevel.get(0).get(0).roleUnitName);
            orderRoleBeans.get(0).isRoleChosen = true;
            selectedRole.roleUnitId = orderRoleBeans.get(0).roleUnitId;
            selectedRole.storeUserName = orderRoleBeans.get(0).storeUserName;
            selectedRole.roleUnitType = orderRoleBeans.get(0).roleUnitType;
            roleLayouts.get(0).updateRoles(roleBeansByLevel.get(0));
            pageNumber = 1;
            presenter.loadOrders(orderType, selectedRole);
        }
    }

    /**
     * 角色列表未显示时,应禁止该页面其他功能
     */
    public void setTopBarEnabled(boolean isEnabled) {
        // Transparent backgrounds mark the title and filter button as inactive while their clicks
        // are off.
        topBar.setTitleBgTransparent(!isEnabled);
        topBar.setRightBgTransparent(!isEnabled);
        topBar.setTitleCanClick(isEnabled);
        topBar.rightButton.setClickable(isEnabled);
    }

    @Override
    public void showOrders(long pageNumber, OrderListDatas.DataBean data) {
        outerLayout.setState(OuterLayoutV2.STATE.NORMAL);
        dismissLoadingDialog();

        // A next page counts only when this response holds at least one order and hasNext is set.
        hasNextPage = data != null && data.list != null && data.list.size() != 0 && data.hasNext;
        pullToRefreshList.setLastPage(hasNextPage);
        pullToRefreshList.onRefreshComplete();
        pullToRefreshList.onLoadMoreComplete();
        recyclerView.setNoMore(!hasNextPage);
        boolean isDataAvailable = data != null && data.list != null && data.list.size() != 0;
        if (isDataAvailable) {
            if (pageNumber == 1) {
                orderItems.clear();
                orderItems.addAll(data.list);
                adapter.setData(data.list);
                // The footer is hidden when page 1 has fewer than 4 rows.
                pullToRefreshList.setFooterVisibility(adapter.getItemCount() < 4 ? false : true);
            } else {
                orderItems.addAll(data.list);
                adapter.addData(data.list);
            }
        } else {
            // An empty page 1 shows the empty-list message. An empty later page adds nothing and
            // only ends loading more.
            if (pageNumber == 1) {
                outerLayout.showErrorMessage("订单列表为空");
            }
        }
    }

    @Override
    public void showLoadError() {
        // Uses the field, not the page that failed. A failed page 1 shows the retry view. A failed
        // later page rolls the counter back. Example: page 3 fails, pageNumber returns to 2, and
        // the next load-more asks for 3 again.
        if (this.pageNumber == 1) {
            outerLayout.setState(OuterLayoutV2.STATE.ERROR);
        } else {
            this.pageNumber--;
            T.showResultToast(getSafeContext(), getString(R.string.error_str_network_slow), false);
        }
        dismissLoadingDialog();
        pullToRefreshList.onRefreshComplete();
        pullToRefreshList.onLoadMoreComplete();
    }

    private void dismissLoadingDialog() {
        // Only onActivityResult sets the flag. Clearing it here keeps later loads from touching
        // the dialog.
        if (needLoadingDialog) {
            needLoadingDialog = false;
            if (loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    private void initLoadListener() {
        pullToRefreshList.setOnLoadListener(new PullToRefreshRecyclerView.LoadDataListener() {

            @Override
            public void onRefresh() {
                pageNumber = 1;
                presenter.loadOrders(orderType, selectedRole);
            }

            @Override
            public void onLoadMore() {
                // Load-more runs only when the last response promised another page. It advances
                // the counter and asks for 10 orders, the same size given to the detail screen.
                if (hasNextPage) {
                    OrderListFragment.this.pageNumber++;
                    presenter.loadOrderPage(orderType, OrderListFragment.this.pageNumber,
                            10L, selectedRole);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the item click, and result 101 asks for a reload. The local
        // orderType hides the field, so the reload uses the returned type while the field keeps
        // its value. The page size comes back as the string the click sent, "10", and is parsed
        // here.
        if (data != null && requestCode == 100
                && resultCode == 101) {
            String orderType = data.getStringExtra("order_type");
            String pageSize = data.getStringExtra("order_list_page_size");
            needLoadingDialog = data.getBooleanExtra("is_need_list_dg_loading", false);
            if (needLoadingDialog) {
                loadingDialog.show();
            }
            this.pageNumber = 1;
            presenter.loadOrderPage(orderType, this.pageNumber, Long.parseLong(pageSize), selectedRole);
        }
    }

    private void initAdapter() {
        // convert reaches many views by child index inside row containers, so the child order in
        // item_order_list must match these indexes.
        adapter = new BaseRVAdapter<ListBean>(getActivity(), orderItems, R.layout.item_order_list) {

            @Override
            public void convert(ViewHolder holder, int position, ListBean item) {
                holder.setText(R.id.tv_book_name, item.bookPeopleContactName);

                holder.setText(R.id.order_type, item.zhViewOrderStatus);
                // Only the literal status 待支付 is drawn in COLOR_WAIT_PAY_RED. Every other status
                // is light grey.
                holder.setTextColor(R.id.order_type, "待支付".equals(item.zhViewOrderStatus)
                        ? OrderConstant.COLOR_WAIT_PAY_RED : OrderConstant.COLOR_LIGHT_GREY);

                LinearLayout categoryProductName = (LinearLayout) holder.getView(R.id.category_productname);
                TextView categoryName = (TextView) categoryProductName.getChildAt(0);
                categoryName.setText(OrderConstant.OrderCategoryEnum.findChiByEng(item.categoryCode));
                TextView productName = (TextView) categoryProductName.getChildAt(2);
                productName.setText(item.productName);

                LinearLayout bookSum = (LinearLayout) holder.getView(R.id.real_sum);
                TextView realSum = (TextView) bookSum.getChildAt(1);
                // oughtAmount is truncated to a long before formatting and prefixed with the
                // currency symbol resource.
                realSum.setText(getResources().getString(R.string.symbol_rmb) + FormatUtil.formatAmount(item.oughtAmount.longValue()));

                bindPriceRows(holder, item);

                LinearLayout playTime = (LinearLayout) holder.getView(R.id.ll_play_visit_time);
                TextView playVisitTime = (TextView) playTime.getChildAt(1);
                playVisitTime.setText(FormatUtil.formatDate(item.visitTime));

                LinearLayout idAndTags = (LinearLayout) holder.getView(R.id.ll_order_id_and_tails);
                TextView idTextView = (TextView) idAndTags.getChildAt(0);
                idTextView.setText("订单编号: " + item.orderId);
                // Children 1 and 2 are shown or hidden together, following reserveToStoreFlag.
                idAndTags.getChildAt(1).setVisibility(item.reserveToStoreFlag ? View.VISIBLE : View.GONE);
                idAndTags.getChildAt(2).setVisibility(item.reserveToStoreFlag ? View.VISIBLE : View.GONE);

                bindAdviserRole(holder, item);

            }
        };
        // recyclerView must be assigned before the click and scroll listeners are added.
        recyclerView = (LoadMoreRecyclerView) pullToRefreshList.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        initItemClickListener();
        initScrollListener(manager);

    }

    private void bindPriceRows(ViewHolder holder, ListBean item) {
        LinearLayout commission = (LinearLayout) holder.getView(R.id.tv_commission);
        // Commission needs the long-press flag and a role other than store advisor. An empty
        // display name falls back to 门店佣金. Each row is set visible or GONE on every bind because
        // row views are reused.
        if (!(AccountHelper.getInstance().getRole() == UserRole.STORE_ADVISOR)
                && item.commissionCanShow) {
            commission.setVisibility(View.VISIBLE);
            ((TextView) commission.getChildAt(0)).setText(StringUtils.isEmpty(item.commissionDisplayName) ?
                    "门店佣金" : item.commissionDisplayName);
            ((TextView) commission.getChildAt(1)).setText(item.commissionAmountToYuan);
        } else {
            commission.setVisibility(View.GONE);
        }

        LinearLayout jifen = (LinearLayout) holder.getView(R.id.tv_jifen);
        if (item.integralCanShow) {
            jifen.setVisibility(View.VISIBLE);
            ((TextView) jifen.getChildAt(0)).setText("顾问积分");
            ((TextView) jifen.getChildAt(1)).setText(item.integralToYuan);
        } else {
            jifen.setVisibility(View.GONE);
        }
    }

    private void bindAdviserRole(ViewHolder holder, ListBean item) {
        // HQ, sub-company and branch-office roles drop the role icon. The choice follows the
        // committed role, not the order.
        boolean isSpecialUnit = "UNIT_HQ".equals(selectedRole.roleUnitType)
                || "UNIT_SUB_COM".equals(selectedRole.roleUnitType)
                || "UNIT_BRANCH_OFF".equals(selectedRole.roleUnitType);
        TextView roleTxtView = (TextView) holder.getView(R.id.tv_salesman_role);
        LinearLayout adviserRole = (LinearLayout) holder.getView(R.id.ll_adviser_role);
        boolean isO2O = item.isO2oQuestionnaireReturn;
        boolean shouldShowRole = !StringUtils.isEmpty(item.viewAdscription);
        boolean isO2OUserNameNotNull = (null != item.o2oQuestionnaireReturnVo && null != item.o2oQuestionnaireReturnVo.o2oUserName);
        // Three outcomes. An O2O order with adscription text and a user name shows the adviser
        // layout with that name. A non-O2O order with text shows the single role text. Any other
        // mix, including O2O with text but no name, hides both.
        if ((!isO2O) || (!shouldShowRole) || (!isO2OUserNameNotNull)) {
            if ((!isO2O) && shouldShowRole) {
                adviserRole.setVisibility(View.GONE);
                roleTxtView.setVisibility(View.VISIBLE);
                roleTxtView.setEllipsize(isHeadquarters ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
                if (!isSpecialUnit) {
                    Drawable drawable = getResources().getDrawable(R.drawable.role_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    roleTxtView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    roleTxtView.setCompoundDrawables(null, null, null, null);
                }
                roleTxtView.setText(item.viewAdscription);
            } else {
                roleTxtView.setVisibility(View.GONE);
                adviserRole.setVisibility(View.GONE);
            }
        } else {
            roleTxtView.setVisibility(View.GONE);
            adviserRole.setVisibility(View.VISIBLE);
            TextView roleTV = (TextView) adviserRole.getChildAt(0);
            TextView o2OUserNameTV = (TextView) adviserRole.getChildAt(2);
            if (!isSpecialUnit) {
                Drawable drawable = getResources().getDrawable(R.drawable.adviser_role);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                roleTV.setCompoundDrawables(drawable, null, null, null);
            } else {
                roleTV.setCompoundDrawables(null, null, null, null);
            }
            roleTV.setEllipsize(isHeadquarters ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.START);
            roleTV.setText(item.viewAdscription);
            o2OUserNameTV.setText(item.o2oQuestionnaireReturnVo.o2oUserName);
        }

    }

    private void initScrollListener(final LinearLayoutManager manager) {
        screenHeight = MobileUtil.getScreenHeight(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Estimates the scroll offset from the first visible row, assuming rows of equal
                // height. Example: index 7, height 300, top -120 gives 2220, which is above a
                // 1920-pixel screen, so the button shows.
                int index = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(index);
                if (index * view.getHeight() - view.getTop() > screenHeight) {
                    // The flag limits visibility changes to the moment the threshold is crossed.
                    if (!isToTopVisible) {
                        toTopButton.setVisibility(View.VISIBLE);
                        isToTopVisible = true;
                    }
                } else {
                    if (isToTopVisible) {
                        toTopButton.setVisibility(View.GONE);
                        isToTopVisible = false;
                    }
                }
            }
        });

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void initItemClickListener() {
        recyclerView.setOnItemClickListener(new LoadMoreRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rvParent, View itemView, int pos) {
                // A position equal to the item count, one past the last order, is ignored.
                if (pos != adapter.getItemCount()) {
                    String categoryCode = adapter.getItem(pos).fatherCategoryCode;
                    // Only route, ticket and cruise parent categories open details. The extras
                    // carry the current type and page size, which the detail screen can hand back
                    // to onActivityResult.
                    if ("CATEGORY_ROUTE".equals(categoryCode)
                            || "CATEGORY_TICKET".equals(categoryCode)
                            || "CATEGORY_CRUISE".equals(categoryCode)) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("order_detail_category", categoryCode);
                        bundle.putString("orderId", String.valueOf(adapter.getItem(pos).orderId));
                        bundle.putString("role_unit_type", selectedRole.roleUnitType);
                        bundle.putString("order_type", orderType);
                        bundle.putString("order_list_page_size", String.valueOf(10L));
                        bundle.putBoolean("has_result_to_order_list", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
    }

}
