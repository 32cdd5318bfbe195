/*
 * Fetches the simple detail of one cruise product and passes the outcome to the view. On success
 * the response's inner data goes to showDetail; on any error showError is called without details.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.yyt.ship.adatas.SimpleDetailDatas;

public class SimpleDetailPresenter implements SimpleDetailContract.Presenter {

    private SimpleDetailContract.View view;
    private BaseActivity activity;

    public SimpleDetailPresenter(SimpleDetailContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }


    /**
     * productId must be non-null because it is unboxed. The activity given at construction is
     * handed to ApiProvider with the request, and the error code and message are not forwarded to
     * the view.
     */
    public void loadDetail(Long productId) {
        RequestParams params = new RequestParams();
        params.put("productId", productId.longValue());

        LvmmHttpCallback<SimpleDetailDatas> simpleDetailCb = new LvmmHttpCallback<SimpleDetailDatas>() {
            @Override
            public void onSuccess(SimpleDetailDatas data) {
                view.showDetail(data.data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                view.showError();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.SHIP_SIMPLE_DETAIL.getUrl(), params, simpleDetailCb);
    }
}
