/*
 * Loads group-tour search results and the category tabs for a keyword, and forwards each outcome
 * to the view. Each request's callback calls the matching show method when the response code is 1
 * and calls showError for any other code or for a transport failure. The context is taken from the
 * view once, at construction, and is cast to HttpCycleContext for every request.
 */
package com.galtevan.yyt.search.p;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.search.bean.SearchRouteBean;
import com.galtevan.yyt.search.bean.SearchTabBean;

/**
 * 跟团游搜索结果
 */

public class SearchListPresenterImpl implements SearchListContract.Presenter {

    private SearchListContract.View view;
    private Context context;

    public SearchListPresenterImpl(SearchListContract.View view) {
        this.view = view;
        // The view must already return a context here, and that context must implement
        // HttpCycleContext, or the casts in both load methods fail.
        this.context = view.getViewContext();
    }

    @Override
    public void loadList(RequestParams params) {
        // The caller builds every parameter; this method adds nothing to params before sending
        // them.
        LvmmHttpCallback<SearchRouteBean> callback = new LvmmHttpCallback<SearchRouteBean>() {

            @Override
            public void onSuccess(SearchRouteBean response) {
                if (response.getCode() == 1) {
                    view.showRouteList(response);
                } else {
                    view.showError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(code, message);
            }
        };
        // Sent by POST.
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.SEARCH_ROUTE.getUrl(), params, callback);
    }

    @Override
    public void loadCategories(String keyword) {
        // Unlike loadList, the parameters are built here, so callers pass only the keyword.
        RequestParams params = new RequestParams();
        // 搜索页标识
        params.put("homeSearch", "1");
        // 关键字
        params.put("keyword", keyword);
        // 定位城市ID
        params.put("fromDestId", LocationUtils.getStationId(context));

        LvmmHttpCallback<SearchTabBean> callback = new LvmmHttpCallback<SearchTabBean>() {

            @Override
            public void onSuccess(SearchTabBean response) {
                if (response.getCode() == 1) {
                    view.showCategories(response);
                } else {
                    view.showError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(code, message);
            }
        };
        // Sent as a GET with query parameters, while loadList posts; fromDestId is looked up from
        // LocationUtils on each call.
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.SEARCH_ALL_CATEGORY.getUrl(), params, callback);
    }
}
