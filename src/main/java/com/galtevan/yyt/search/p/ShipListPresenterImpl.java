/*
 * Loads cruise search results for the shared list contract, forwarding a code-1 response to
 * showRouteList and anything else, including request failures, to showError. The context is taken
 * from the view at construction and cast to HttpCycleContext for the request. loadCategories does
 * nothing for cruises, so no category tabs are fetched.
 */
package com.galtevan.yyt.search.p;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.search.bean.ShipSearchBean;

/**
 * 邮轮搜索结果
 */

public class ShipListPresenterImpl implements SearchListContract.Presenter {

    private SearchListContract.View view;
    private Context context;

    public ShipListPresenterImpl(SearchListContract.View view) {
        this.view = view;
        this.context = view.getViewContext();
    }

    @Override
    public void loadList(RequestParams params) {
        // params come fully built from the caller and are sent unchanged.
        LvmmHttpCallback<ShipSearchBean> callback = new LvmmHttpCallback<ShipSearchBean>() {

            @Override
            public void onSuccess(ShipSearchBean response) {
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
        // POSTs to SEARCH_SHIP.
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.SEARCH_SHIP.getUrl(), params, callback);
    }

    /**
     * Empty body: calling it sends no request and never calls the view.
     */
    @Override
    public void loadCategories(String keyword) {

    }
}
