/*
 * Loads data for the order list screen and hands it to the view. The order type tabs are built
 * locally from an enum, while the account's role tree and the pages of orders are fetched over
 * HTTP. All order page requests share the requestId field: a new request cancels one still in
 * flight, and each callback sets the field back to 0 when it finishes. fillRoleLevel flattens one
 * level of the nested role tree into display beans, using the positions already chosen at the
 * levels above. trackOrderTypeClick maps tab positions to analytics events.
 */
package com.galtevan.yyt.order.alist;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.constant.Constant;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.adatas.OrderListDatas;
import com.galtevan.yyt.order.adatas.OrderRoleBean;
import com.galtevan.yyt.order.adatas.OrderRoleDatas;
import com.galtevan.yyt.order.adatas.TopOrderTypeBean;
import com.galtevan.yyt.order.util.OrderUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements OrderListContract.Presenter {

    private OrderListContract.View view;

    private BaseActivity activity;

    /**
     * Id of the order list request in flight, or 0 when there is none; it is set from the value
     * getWithParams returns and cleared in both callbacks.
     */
    private long requestId = 0;

    public OrderListPresenter(OrderListContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 加载最上面的横向订单状态滚动列表
     */
    public void loadTopOrderTypes() {
        // One tab per enum constant, in declaration order, with none selected; getFirst and
        // getSecond become the bean's first two constructor arguments.
        ArrayList<TopOrderTypeBean> topOrderTypes = new ArrayList<>();
        for (Constant.OrderTypesEnum orderTypesEnum : Constant.OrderTypesEnum.values()) {
            topOrderTypes.add(new TopOrderTypeBean(orderTypesEnum.getFirst(), orderTypesEnum.getSecond(), false));
        }
        view.showTopOrderTypes(topOrderTypes);
    }

    /**
     * 获取登陆账号的角色列表
     */
    public void loadRoles() {
        // Sent with no extra parameters. On success the parsed roles go straight to the view; any
        // error shows the shared load error state.
        RequestParams params = new RequestParams();

        LvmmHttpCallback<OrderRoleDatas> callback = new LvmmHttpCallback<OrderRoleDatas>() {

            @Override
            public void onSuccess(OrderRoleDatas result) {
                view.showRoles(result);
            }

            @Override
            public void onError(int code, String message) {
                view.showLoadError();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_ROLE_UNIT_LIST.getUrl(), params, callback);
    }

    /**
     * 加载第一页订单列表
     *
     * @param orderTypeEn 被选中的订单类型的英文
     * @param orderRole   所选角色
     */
    public void loadOrders(String orderTypeEn, OrderRoleBean orderRole) {
        // The first page is always page 1 with 10 items per page.
        loadOrderPage(orderTypeEn, 1, 10, orderRole);
    }

    /**
     * 加载详细的订单列表
     *
     * @param orderTypeEn 被选中的订单类型的英文
     * @param page        页码
     * @param pageSize    单页大小
     */
    public void loadOrderPage(String orderTypeEn, final long page, long pageSize, OrderRoleBean orderRole) {
        RequestParams params = new RequestParams();
        // queryType is left out of the request entirely when no type is given, for example for an
        // empty tag.
        if (!StringUtils.isEmpty(orderTypeEn)) {
            params.put("queryType", orderTypeEn);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        // 角色id
        String roleUnitId = String.valueOf(orderRole.roleUnitId);
        if (!StringUtils.isEmpty(roleUnitId) && !TextUtils.equals("null", roleUnitId)) {
            params.put("roleUnitId", roleUnitId);
        } else {
            params.put("roleUnitId", "");
        }
        // storeUserName and roleUnitType are added only when non-empty, unlike roleUnitId, which
        // is always sent.
        if (!StringUtils.isEmpty(orderRole.storeUserName)) {
            params.put("storeUserName", orderRole.storeUserName);
        }
        if (!StringUtils.isEmpty(orderRole.roleUnitType)) {
            params.put("roleUnitType", orderRole.roleUnitType);
        }
        LvmmHttpCallback<OrderListDatas> callback = new LvmmHttpCallback<OrderListDatas>() {

            @Override
            public void onSuccess(OrderListDatas result) {
                // Clearing the id marks that no request is in flight, so the next loadOrderPage
                // does not try to cancel a request that has already finished.
                requestId = 0;
                // page is captured from the call, so the view learns which page these results
                // belong to.
                view.showOrders(page, result.data);
            }

            @Override
            public void onError(int code, String message) {
                requestId = 0;
                view.showLoadError();
            }
        };

        // Only one order request is kept alive: if an earlier one has not returned yet, it is
        // cancelled before the new one starts.
        if(requestId == 0) {
            // 第一次请求
            requestId = ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_ALL.getUrl(), params, callback);
        } else {
            // 先取消上一次未完成的请求
            ApiProvider.cancelRequest(requestId);
            requestId = ApiProvider.getWithParams(activity, Urls.UrlEnum.ORDER_ALL.getUrl(), params, callback);
        }
    }

    /**
     * 填充指定等级的角色展示列表
     *
     * @param roleList  角色列表数据
     * @param roleLevelList 角色已显示的等级列表
     * @param level 哪个等级
     * @param selectPosition   对应等级所选择的item
     */
    public void fillRoleLevel(OrderRoleDatas roleList, SparseArray<List<OrderRoleBean>> roleLevelList,
                              int level, int[] selectPosition) {
        // The list for this level must already exist in roleLevelList. It is emptied and refilled
        // in place, so every holder of that list object sees the new rows.
        roleLevelList.get(level).clear();
        // Each deeper level walks down the tree by the positions chosen above it. For example,
        // level 2 with selectPosition {1, 3} lists the children of roleUnitVos[1].childList[3].
        // Levels outside 0 to 3 leave the list empty.
        switch (level) {

            case 0:
                // hasNextPp marks rows that have children, so a deeper level can be opened from
                // them; every new row starts unchecked.
                for (OrderRoleDatas.DataBean.RoleUnitVosBean roleUnitVosBean : roleList.data.roleUnitVos) {
                    //第level层实体数据
                    roleLevelList.get(level).add(new OrderRoleBean.Builder()
                            .roleUnitId(roleUnitVosBean.roleUnitId)
                            .roleUnitName(roleUnitVosBean.roleUnitName)
                            .storeUserName(roleUnitVosBean.storeUserName)
                            .roleUnitType(roleUnitVosBean.roleUnitType)
                            .hasNextPp(!OrderUtil.isListEmpty(roleUnitVosBean.childList))
                            .rightIconChecked(false)
                            .build()
                    );
                }
                break;

            case 1:
                for (OrderRoleDatas.DataBean.RoleUnitVosBean.ChildListBean1 roleUnitVosBean1
                        : roleList.data.roleUnitVos.get(selectPosition[0]).childList) {
                    //第level层实体数据
                    roleLevelList.get(level).add(new OrderRoleBean.Builder()
                            .roleUnitId(roleUnitVosBean1.roleUnitId)
                            .roleUnitName(roleUnitVosBean1.roleUnitName)
                            .storeUserName(roleUnitVosBean1.storeUserName)
                            .roleUnitType(roleUnitVosBean1.roleUnitType)
                            .hasNextPp(!OrderUtil.isListEmpty(roleUnitVosBean1.childList))
                            .rightIconChecked(false)
                            .build()
                    );
                }
                break;

            case 2:
                for (OrderRoleDatas.DataBean.RoleUnitVosBean.ChildListBean1.ChildListBean2 roleUnitVosBean2
                        : roleList.data.roleUnitVos.get(selectPosition[0])
                        .childList.get(selectPosition[1]).childList) {
                    //第level层实体数据
                    roleLevelList.get(level).add(new OrderRoleBean.Builder()
                            .roleUnitId(roleUnitVosBean2.roleUnitId)
                            .roleUnitName(roleUnitVosBean2.roleUnitName)
                            .storeUserName(roleUnitVosBean2.storeUserName)
                            .roleUnitType(roleUnitVosBean2.roleUnitType)
                            .hasNextPp(!OrderUtil.isListEmpty(roleUnitVosBean2.childList))
                            .rightIconChecked(false)
                            .build()
                    );
                }
                break;

            case 3:
                // Level 3 is the deepest level of the tree types, so its rows never offer a next
                // level.
                for (OrderRoleDatas.DataBean.RoleUnitVosBean.ChildListBean1.ChildListBean2.ChildListBean3 roleUnitVosBean3
                        : roleList.data.roleUnitVos.get(selectPosition[0])
                        .childList.get(selectPosition[1])
                        .childList.get(selectPosition[2])
                        .childList) {
                    //第level层实体数据
                    roleLevelList.get(level).add(new OrderRoleBean.Builder()
                            .roleUnitId(roleUnitVosBean3.roleUnitId)
                            .roleUnitName(roleUnitVosBean3.roleUnitName)
                            .storeUserName(roleUnitVosBean3.storeUserName)
                            .roleUnitType(roleUnitVosBean3.roleUnitType)
                            .hasNextPp(false)
                            .rightIconChecked(false)
                            .build()
                    );
                }
                break;

            default:
                break;

        }

    }

    /**
     * 按订单类型区分埋点
     *
     * @param context  上下文
     * @param checkPos 被选中的订单类型位置
     */
    public void trackOrderTypeClick(Context context, int checkPos) {
        // Positions 0 to 4 each send their own event id and fixed label; any other position sends
        // nothing.
        switch (checkPos) {
            case 0:
                CmUtils.trackEventWithLabel(context, EventIdsVo.DDLB003, "全部状态");
                break;
            case 1:
                CmUtils.trackEventWithLabel(context, EventIdsVo.DDLB004, "待审核");
                break;
            case 2:
                CmUtils.trackEventWithLabel(context, EventIdsVo.DDLB005, "待支付");
                break;
            case 3:
                CmUtils.trackEventWithLabel(context, EventIdsVo.DDLB006, "已支付");
                break;
            case 4:
                CmUtils.trackEventWithLabel(context, EventIdsVo.DDLB007, "已取消");
                break;
            default:
                break;
        }
    }

}
