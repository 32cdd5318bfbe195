/*
 * Fetches one page of collected products for an intention type and hands the result back to the
 * view. Each request asks for 10 items. Response code 1 goes to showCollects, while any other
 * code, or a transport error, goes to showError. The view must be a MineCollectFragment whose
 * activity implements HttpCycleContext, because both casts happen on this path.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;

public class MineCollectPresenterImpl implements MineCollectContract.Presenter {
    private MineCollectContract.View view;
    private Context context;

    public MineCollectPresenterImpl(MineCollectContract.View view) {
        this.view = view;
        // The context is the fragment's activity at construction, so the fragment must already be
        // attached when the presenter is created.
        this.context = ((MineCollectFragment) view).getActivity();
    }

    @Override
    public void loadCollects(int page, String intentionType) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // The page size is fixed at 10 and is not configurable by the caller.
        params.put("pageSize", 10);
        params.put("intentionType", intentionType);
        LvmmHttpCallback callback = new LvmmHttpCallback<MineCollectBean>() {
            @Override
            public void onSuccess(MineCollectBean mineCollectBean) {
                // Only code 1 counts as success; its message is passed along only on the error
                // path.
                if (mineCollectBean.getCode() == 1) {
                    MineCollectPresenterImpl.this.view.showCollects(mineCollectBean);
                } else {
                    MineCollectPresenterImpl.this.view.showError(mineCollectBean.getCode(), mineCollectBean.getMessage());
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                MineCollectPresenterImpl.this.view.showError(statusCode, errorMsg);
            }
        };
        // The activity is cast to HttpCycleContext for the request; the callback then reports back
        // to the view.
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.PRODUCT_INTENTION.getUrl(), params, callback);
    }
}
