/*
 * Fetches four figures for the "mine" screen: the collection count, the wait-approve and wait-pay
 * counts, and points. Each load method posts one independent asynchronous request through
 * ApiProvider with the shared HttpCycleContext and passes its result to the listener given at
 * construction. The results can arrive in any order. Count results are forwarded only when the
 * response code is 1, points are forwarded unconditionally, and every error is ignored.
 */
package com.galtevan.yyt.mine.mine;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.CountResponse;
import com.galtevan.yyt.customer.bean.DirectBean.PayCountResponse;
import com.galtevan.yyt.customer.bean.DirectBean.PointsCountInfo;

public class MineModeImp implements MineContract.Model {
    private OnMineDateResponseListenter listener;
    /**
     * Passed to each ApiProvider.post call.
     */
    private HttpCycleContext context;

    public MineModeImp(OnMineDateResponseListenter listener, HttpCycleContext context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void loadCollectCount() {
        RequestParams params = new RequestParams();
        LvmmHttpCallback<CountResponse> callback = new LvmmHttpCallback<CountResponse>() {
            @Override
            public void onSuccess(CountResponse countResponse) {
                // Any code other than 1 is dropped silently, and the listener is not called.
                if (countResponse.getCode() == 1) {
                    int count = countResponse.getData();
                    listener.onCountLoaded(count);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.MINE_COUNT.getUrl(), params, callback);
    }

    @Override
    public void loadVerifyCount() {
        RequestParams params = new RequestParams();
        // loadVerifyCount and loadPayCount hit the same URL and differ only in queryType. This one
        // asks for the WAIT_APPROVE count.
        params.put("queryCount", true);
        params.put("queryType", "WAIT_APPROVE");
        LvmmHttpCallback<PayCountResponse> callback = new LvmmHttpCallback<PayCountResponse>() {
            @Override
            public void onSuccess(PayCountResponse payCountResponse) {
                if (payCountResponse.getCode() == 1) {
                    // The count is nested one level deeper here than in CountResponse, which holds
                    // the int directly in data.
                    int count = payCountResponse.getData().getCount();
                    listener.onWaitApproveCountLoaded(count);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        };

        ApiProvider.post(context, Urls.UrlEnum.MINE_PAYCOUNT.getUrl(), params, callback);

    }

    @Override
    public void loadPayCount() {
        RequestParams params = new RequestParams();
        params.put("queryCount", true);
        // Same endpoint as loadVerifyCount, but with queryType WAIT_PAY.
        params.put("queryType", "WAIT_PAY");
        LvmmHttpCallback<PayCountResponse> callback = new LvmmHttpCallback<PayCountResponse>() {
            @Override
            public void onSuccess(PayCountResponse payCountResponse) {
                if (payCountResponse.getCode() == 1) {
                    int count = payCountResponse.getData().getCount();
                    listener.onWaitPayCountLoaded(count);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.MINE_PAYCOUNT.getUrl(), params, callback);

    }

    @Override
    public void loadPointsCount() {
        RequestParams params = new RequestParams();
        LvmmHttpCallback<PointsCountInfo> callback = new LvmmHttpCallback<PointsCountInfo>() {
            @Override
            public void onSuccess(PointsCountInfo pointsCountInfo) {
                listener.onPointsLoaded(pointsCountInfo);
            }

            @Override
            public void onError(int i, String s) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.MINE_POINTS.getUrl(), params, callback);
    }

    /**
     * Has one callback per load method. MinePresenter implements it and relays each value to its
     * view.
     */
    public interface OnMineDateResponseListenter {
        public void onWaitApproveCountLoaded(int count);
        public void onWaitPayCountLoaded(int count);
        public void onPointsLoaded(PointsCountInfo pointsCountInfo);
        public void onCountLoaded(int count);
    }
}
