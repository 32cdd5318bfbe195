/*
 * Builds request parameters from a TourAddparams or an id, posts them through ApiProvider to one
 * URL per operation, and reports the outcome to the OnDateResponseListener given at construction.
 * Each method makes its own RequestParams and anonymous LvmmHttpCallback, so calls share only the
 * listener and the HttpCycleContext. The two add calls report both success and failure, so the
 * caller can let the user submit again. The load and update calls report only a response whose
 * code is 1. No method returns a result; results arrive later through the listener.
 */
package com.galtevan.yyt.customer.customer;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.customer.bean.DirectBean.ProItemInfo;
import com.galtevan.yyt.customer.bean.DirectBean.TourAddparams;
import com.galtevan.yyt.customer.bean.DirectBean.TourItemInfo;
import com.galtevan.yyt.customer.bean.PubResponse;

/**
 * Description:提供的是数据
 * 具体做什么逻辑,由调用者自己处理
 * 通过接口回调处理后,
 * 各个方法都是封装参数，然后拿去结果，然后回调，不做具体逻辑。
 */
public class EditCustomerModelImpl implements EditCustomerContract.Model {

    /**
     * Passed unchanged to every ApiProvider.post call made by this model.
     */
    private HttpCycleContext context;

    //interface该接口具体在Presenter里面，然后当属性对象传到model里面。
    // In order to return response from the Model to presenter
    private OnDateResponseListener listener;

    /**
     * The presenter passes itself as the listener, so every result of this model goes back to it.
     */
    public EditCustomerModelImpl(OnDateResponseListener listener,HttpCycleContext context){
        this.listener=listener;
        this.context=context;
    }


    /**
     * 显示的方法，是接口回调出来的。
     * 具体代码写在Presenter里面。
     * model 和p层就针对好了。
     * The interface whose methods are implemented in Presenter
     * to Send back the data to Presenter
     */
    public interface OnDateResponseListener {
        //调用回调函数
        void onTourSaved();
        /**
         * Only the two add callbacks receive the full response; the saved callbacks carry no data.
         */
        void onTourAdded(PubResponse response);
        /**
         * The type string is the one given to the load call, passed back unchanged.
         */
        void onProductLoaded(String type,ProItemInfo info);
        void onTourLoaded(String type, TourItemInfo info);

        void onProductSaved();
        void onProductAdded(PubResponse response);

        /**
         * Failure callbacks exist only for the add operations; each fires on a non-1 code or on a
         * transport error.
         */
        void onTourAddFailed();
        void onProductAddFailed();
    }



    /**
     * 添加行程
     *
     * @param params
     */
    @Override
    public void addTour(TourAddparams params) {

        RequestParams requestParams = new RequestParams();       //封装请求参数。
        // The keys are the server's field names; the phone number, for example, is sent as
        // intentionPhoneNumber.
        requestParams.put("intendedPersonName", params.getIntendedPersonName());

        requestParams.put("sex", params.getSex());
        requestParams.put("destination", params.getDestination());
        requestParams.put("intentionPhoneNumber", params.getPhoneNumber());
        requestParams.put("intentionLabel", params.getIntentionLabel());
        requestParams.put("visitTime", params.getVisitTime());
        requestParams.put("remark", params.getRemark());

        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse response) {
                if (response.getCode() == 1) {       //代表成功了
                    listener.onTourAdded(response);
                } else {
                    // A reply with any code other than 1 is treated the same as the transport
                    // error below, so the presenter can re-enable submission.
                    listener.onTourAddFailed();
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                listener.onTourAddFailed();
            }
        };
        //（1）context
        //（2）url
        // （3）params
        //（4）SimpleResponseHandler
        ApiProvider.post(context, Urls.UrlEnum.TOUR_ADD.getUrl(), requestParams, callback);
    }

    @Override
    public void loadTour(final String type,int id) {
        RequestParams requestParams = new RequestParams();       //封装请求参数。
        // The id is sent as TravelIntentionId. The type is captured as final so the same string
        // can go back with the loaded record.
        requestParams.put("TravelIntentionId", id);
        LvmmHttpCallback<TourItemInfo> callback = new LvmmHttpCallback<TourItemInfo>() {
            @Override
            public void onSuccess(TourItemInfo info) {
                // Only a record with code 1 reaches the listener, and the presenter then hands it
                // to the current state to display.
                if (info.getCode() == 1) {       //代表成功了
                    listener.onTourLoaded(type,info);
                }
            }

            @Override
            public void onError(int statusCode, String message) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.TOUR_GETBYID.getUrl(), requestParams, callback);
    }

    @Override
    public void addProduct(final TourAddparams params) {
        RequestParams requestParams = new RequestParams();       //封装请求参数。
        // Unlike addTour, a product add also sends a fixed intentionType of "LINE" and the
        // product's id, name and category.
        requestParams.put("intentionType", "LINE");       //封装请求参数。
        requestParams.put("productId", params.getProductId());
        requestParams.put("productName", params.getProductName());
        requestParams.put("categoryId", params.getCategoryId());
        requestParams.put("intendedPersonName", params.getIntendedPersonName());
        requestParams.put("sex", params.getSex());
        requestParams.put("intentionPhoneNumber", params.getPhoneNumber());
        requestParams.put("intentionLabel", params.getIntentionLabel());
        requestParams.put("visitTime", params.getVisitTime());
        requestParams.put("remark", params.getRemark());
        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse response) {
                if (response.getCode() == 1) {       //代表成功了
                    listener.onProductAdded(response);
                } else {

                    listener.onProductAddFailed();
                }
            }

            @Override
            public void onError(int statusCode, String message) {

                listener.onProductAddFailed();
            }
        };
        ApiProvider.post(context, Urls.UrlEnum.PRODUCE_ADD.getUrl(), requestParams, callback);

    }

    @Override
    public void updateTour(TourAddparams params) {
        RequestParams requestParams = new RequestParams();       //封装请求参数。
        // An update sends only the record id and the three editable fields; name, sex, phone and
        // destination are not sent.
        requestParams.put("travelIntentionId", params.getTravelIntentionId());

        requestParams.put("intentionLabel", params.getIntentionLabel());
        requestParams.put("visitTime", params.getVisitTime());
        requestParams.put("remark", params.getRemark());

        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse response) {
                if (response.getCode() == 1) {       //代表成功了
                    listener.onTourSaved();
                }
            }

            @Override
            public void onError(int statusCode, String message) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.TOUR_UPDATE.getUrl(), requestParams, callback);
    }

    @Override
    public void loadProduct(final String str, int id) {
        RequestParams requestParams = new RequestParams();       //封装请求参数。
        // The product record is looked up by productIntentionId. Only a reply with code 1 is
        // passed on, together with the caller's string.
        requestParams.put("productIntentionId", id);

        LvmmHttpCallback<ProItemInfo> callback = new LvmmHttpCallback<ProItemInfo>() {
            @Override
            public void onSuccess(ProItemInfo data) {
                if (data.getCode() == 1) {       //代表成功了
                    listener.onProductLoaded(str,data);
                }
            }

            @Override
            public void onError(int statusCode, String message) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.PRODUCE_GETBYID.getUrl(), requestParams, callback);
    }

    @Override
    public void updateProduct(TourAddparams params) {
        RequestParams requestParams = new RequestParams();       //封装请求参数。
        requestParams.put("intentionType", "LINE");

        // The id comes from getTravelIntentionId and is sent under the key productIntentionId.
        requestParams.put("productIntentionId", params.getTravelIntentionId());

        requestParams.put("intentionLabel", params.getIntentionLabel());
        requestParams.put("visitTime", params.getVisitTime());
        requestParams.put("remark", params.getRemark());

        LvmmHttpCallback<PubResponse> callback = new LvmmHttpCallback<PubResponse>() {
            @Override
            public void onSuccess(PubResponse response) {
                // On code 1 the presenter's onProductSaved reads the form back into the view
                // result and closes the view.
                if (response.getCode() == 1) {       //代表成功了
                    listener.onProductSaved();
                }
            }

            @Override
            public void onError(int statusCode, String message) {

            }
        };
        ApiProvider.post(context, Urls.UrlEnum.PRODUCE_UPDATE.getUrl(), requestParams, callback);
    }

}
