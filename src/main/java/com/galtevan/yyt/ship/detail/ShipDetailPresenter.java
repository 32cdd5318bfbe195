/*
 * Fetches ship package details and cabin lists over HTTP and forwards the results to a
 * ShipDetailContract.View. Each load builds request parameters and sends them through ApiProvider
 * with the activity. Its callback then routes either the response data or a failure to the view.
 */
package com.galtevan.yyt.ship.detail;

import android.widget.Toast;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.yyt.ship.adatas.PkgCabinDatas;
import com.galtevan.yyt.ship.adatas.PkgDetailDatas;

public class ShipDetailPresenter implements ShipDetailContract.Presenter {

    private ShipDetailContract.View view;
    private BaseActivity activity;

    public ShipDetailPresenter(ShipDetailContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void loadDetail(Long id) {

        RequestParams params = new RequestParams();
        // Unboxing the Long throws NullPointerException when id is null, before any request is
        // made.
        params.put("productId", id.longValue());


        LvmmHttpCallback<PkgDetailDatas> callback = new LvmmHttpCallback<PkgDetailDatas>() {
            @Override
            public void onSuccess(PkgDetailDatas datas) {
                view.showDetailDatas(datas.data);
            }

            @Override
            public void onError(int statusCode, String message) {
                view.showError();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.SHIP_PKG_DETAIL.getUrl(), params, callback);
    }

    /**
     * initial selects how results are shown. When true, data goes to showCabinDatas and failures
     * to the view's error state. When false, data is appended through showMoreCabinDatas and a
     * failure is reported only with a short toast, leaving what is already shown in place.
     */
    public void loadCabins(final boolean initial, Long id, String date) {
        RequestParams params = new RequestParams();
        params.put("productId", id.longValue());
        params.put("groupDate", date.toString());

        LvmmHttpCallback<PkgCabinDatas> callback = new LvmmHttpCallback<PkgCabinDatas>() {
            @Override
            public void onSuccess(PkgCabinDatas datas) {
                if (initial)
                    view.showCabinDatas(datas.data);
                else
                    view.showMoreCabinDatas(datas.data);

            }

            @Override
            public void onError(int statusCode, String message) {
                if (initial)
                    view.showError();
                else
                    Toast.makeText(activity, "亲,加载不成功,请重试", Toast.LENGTH_SHORT).show();
            }
        };

        ApiProvider.getWithParams(activity, Urls.UrlEnum.SHIP_PKG_CABIN.getUrl(), params, callback);
    }
}
