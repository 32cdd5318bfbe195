/*
 * Records a product view on the server by sending the product id and category id as GET parameters
 * to the history-add endpoint through ApiProvider. Nothing is returned to the caller, and the
 * callback's success and error handlers contain no statements.
 */
package com.galtevan.yyt.common.history;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.common.bean.HistoryAddResponse;

public class HistoryAdd {

    public static void addHistory(HttpCycleContext context,Long productId,String categoryId){

        RequestParams params = new RequestParams();
        // productId must be non-null, because it is unboxed with longValue() before it is sent.
        params.put("productId", productId.longValue());
        params.put("categoryId", categoryId);
        LvmmHttpCallback<HistoryAddResponse> callback = new LvmmHttpCallback<HistoryAddResponse>() {
            @Override
            public void onSuccess(HistoryAddResponse historyCollectResponseResponse) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        };

        ApiProvider.getWithParams(context, Urls.UrlEnum.HISTORY_ADD.getUrl(), params, callback);

    }
}
