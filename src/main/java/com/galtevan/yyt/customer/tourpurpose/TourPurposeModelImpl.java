/*
 * Builds form parameters for list and delete requests, posts them through ApiProvider, and passes
 * each outcome to one OnDateResponseListener. Each list request sends the page number taken from
 * getPageSize, the name filter, and a fixed page size of 10. A successful response with no rows
 * goes to onEmpty, and any HTTP error goes to onError. A delete response with code 1 is reported
 * as success; any other code produces no callback.
 */
package com.galtevan.yyt.customer.tourpurpose;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.OrderListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.ProduceListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourListInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourRuestParams;
import com.galtevan.yyt.customer.bean.PubResponse;

public class TourPurposeModelImpl implements TourPurposeContract.Model {

    /**
     * Receives every result and error from this model; the presenter passes itself here.
     */
    private OnDateResponseListener listener;
    private HttpCycleContext context;

    public TourPurposeModelImpl(OnDateResponseListener listener, HttpCycleContext context) {
        this.listener = listener;
        this.context = context;
    }


    /**
     * 加载客户
     */
    @Override
    public void loadTours(TourRuestParams requestParams) {
        // getPageSize holds the page number, which goes out as "page"; "pageSize" is always 10,
        // the figure the fragment's scroll offset assumes.
        int pageSize = requestParams.getPageSize();
        String name = requestParams.getName();
        RequestParams params = new RequestParams();
        params.put("intendedPersonName", name);
        params.put("page", pageSize);
        params.put("pageSize", 10);

        LvmmHttpCallback<TourListInfo> callback = new LvmmHttpCallback<TourListInfo>() {
            @Override
            public void onSuccess(TourListInfo tourListInfo) {
                // A missing data object, a missing list or an empty list are all reported as
                // empty, so onTourLoaded only ever gets at least one row.
                if (tourListInfo.getData() != null
                        && tourListInfo.getData().getTravelIntentionList() != null
                        && tourListInfo.getData().getTravelIntentionList().size() > 0) {
                    listener.onTourLoaded(tourListInfo);
                } else {
                    listener.onEmpty();
                }

            }

            @Override
            public void onError(int httpStatusCode, String errorMsg) {
                listener.onError();
            }
        };
        ApiProvider.post(context, Urls.UrlEnum.TOUR_LIST.getUrl(), params, callback);
    }

    /**
     * 加载产品
     */
    @Override
    public void loadProducts(TourRuestParams requestParams) {
        // Same paging scheme as loadTours, filtered by the same person-name field.
        int pageSize = requestParams.getPageSize();
        String name = requestParams.getName();
        RequestParams params = new RequestParams();
        params.put("page", pageSize);
        params.put("intendedPersonName", name);
        params.put("pageSize", 10);
        LvmmHttpCallback<ProduceListInfo> callback = new LvmmHttpCallback<ProduceListInfo>() {
            @Override
            public void onSuccess(ProduceListInfo produceListInfo) {
                // Mirrors loadTours: only a non-empty product list reaches onProduceLoaded.
                if (produceListInfo.getData() != null
                        && produceListInfo.getData().getProductTravelListVos() != null
                        && produceListInfo.getData().getProductTravelListVos().size() > 0) {
                    listener.onProduceLoaded(produceListInfo);
                } else {
                    listener.onEmpty();
                }
            }

            @Override
            public void onError(int httpStatusCode, String errorMsg) {
                listener.onError();
            }
        };
        ApiProvider.post(context, Urls.UrlEnum.PRODUCE_LIST.getUrl(), params, callback);
    }

    /**
     * 加载订单
     */
    @Override
    public void loadOrders(TourRuestParams requestParams) {
        RequestParams params = new RequestParams();
        // Page number again comes from getPageSize, but here the name filters by contact name.
        int pageSize = requestParams.getPageSize();
        String name = requestParams.getName();
        params.put("page", pageSize);
        params.put("pageSize", 10);
        params.put("contactName", name);
        LvmmHttpCallback<OrderListInfo> callback = new LvmmHttpCallback<OrderListInfo>() {
            @Override
            public void onSuccess(OrderListInfo orderListInfo) {
                // Orders are judged empty by the server's count field rather than by a list size.
                if (orderListInfo.getData() != null
                        && orderListInfo.getData() != null
                        && orderListInfo.getData().getCount() > 0) {
                    listener.onOrderLoaded(orderListInfo);
                } else {
                    listener.onEmpty();
                }
            }

            @Override
            public void onError(int httpStatusCode, String errorMsg) {
                listener.onError();
            }
        };

        ApiProvider.post(context, Urls.UrlEnum.ORDER_CALENFAR.getUrl(), params, callback);
    }

    /**
     * 删除客户
     */
    @Override
    public void deleteTour(int id) {
        RequestParams params = new RequestParams();
        params.put("travelIntentionId", id);
        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse pubResponse) {
                // Only code 1 counts as success; a null response or any other code produces no
                // listener call at all.
                if (pubResponse != null && pubResponse.getCode() == 1) {
                    listener.onDeleteSuccess();
                }
            }

            @Override
            public void onError(int httpStatusCode, String errorMsg) {
                listener.onError();
            }
        };
        ApiProvider.post(context, Urls.UrlEnum.TOUR_DEL.getUrl(), params, callback);
    }

    /**
     * 删除产品
     */
    @Override
    public void deleteProduct(int id) {
        RequestParams params = new RequestParams();
        params.put("productIntentionId", id);
        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse pubResponse) {
                // Success here is reported through onDeleteProduceSuccess, separate from the tour
                // delete.
                if (pubResponse.getCode() == 1) {
                    listener.onDeleteProduceSuccess();
                }
            }

            @Override
            public void onError(int httpStatusCode, String errorMsg) {
                listener.onError();
            }
        };
        ApiProvider.post(context, Urls.UrlEnum.PRODUCE_DEL.getUrl(), params, callback);
    }

    /**
     * Callbacks from the model's HTTP responses, implemented by TourPurposePresenter.
     */
    public interface OnDateResponseListener {
        void onEmpty();

        void onOrderLoaded(OrderListInfo orderListInfo);

        void onProduceLoaded(ProduceListInfo produceListInfo);

        void onTourLoaded(TourListInfo tourListInfo);

        void onDeleteSuccess();

        void onDeleteProduceSuccess();

        void onError();
    }
}
