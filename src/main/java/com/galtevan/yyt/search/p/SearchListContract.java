/*
 * Contract shared by the route, ticket and ship list presenters. View receives every result as
 * BaseModel and must cast it to the bean that its presenter loads.
 */
package com.galtevan.yyt.search.p;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.BaseModel;

/**
 * 搜索列表基类界面
 */

public interface SearchListContract {

    interface Presenter {
        void loadList(RequestParams params);

        void loadCategories(String keyword);
    }

    interface View {
        void showRouteList(BaseModel bean);

        void showCategories(BaseModel bean);

        void showError(int code, String message);

        Context getViewContext();
    }
}
