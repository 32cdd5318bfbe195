/*
 * Declares the callbacks the presenter uses to push results to the order list screen: order type
 * tabs, the role list, one page of orders, or a load error.
 */
package com.galtevan.yyt.order.alist;

import com.galtevan.yyt.order.adatas.OrderListDatas;
import com.galtevan.yyt.order.adatas.OrderRoleDatas;
import com.galtevan.yyt.order.adatas.TopOrderTypeBean;

import java.util.ArrayList;

public interface OrderListContract {

    interface View {

        void showTopOrderTypes(ArrayList<TopOrderTypeBean> topOrderTypes);

        void showLoadError();

        void showRoles(OrderRoleDatas orderRoleDatas);

        /**
         * page is the page number the request was made for, passed back unchanged.
         */
        void showOrders(long page, OrderListDatas.DataBean datas);

    }

    interface Presenter {
    }

}
