/*
 * Loads ticket search results for the shared list contract, forwarding a code-1 response to
 * showRouteList and anything else, including request failures, to showError. The context is taken
 * from the view at construction and cast to HttpCycleContext for the request. loadCategories is
 * empty, so ticket lists fetch no category tabs.
 */
package com.galtevan.yyt.search.p;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.search.bean.SearchTicketBean;

/**
 * 门票搜索结果列表
 */

public class TicketListPresenterImpl implements SearchListContract.Presenter {

    private SearchListContract.View view;
    private Context context;

    public TicketListPresenterImpl(SearchListContract.View view) {
        this.view = view;
        this.context = view.getViewContext();
    }

    @Override
    public void loadList(RequestParams params) {
        // params come fully built from the caller and are posted unchanged.
        LvmmHttpCallback<SearchTicketBean> callback = new LvmmHttpCallback<SearchTicketBean>() {

            @Override
            public void onSuccess(SearchTicketBean response) {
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
        // POSTs to SEARCH_TICKET.
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.SEARCH_TICKET.getUrl(), params, callback);
    }

    /**
     * Empty body: calling it sends no request and never calls the view.
     */
    @Override
    public void loadCategories(String keyword) {

    }
}
