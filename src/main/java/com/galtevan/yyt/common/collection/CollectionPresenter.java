/*
 * Sends the collection requests for the list and edit screens and reports each result to the view.
 * Each method builds RequestParams and a callback and hands them to ApiProvider with the context
 * cast to HttpCycleContext. A response code of 1 counts as success. Results reach the view through
 * onCollectionsLoaded, onRecentCollectionsLoaded, onCollectionDeleted or showResult.
 */
package com.galtevan.yyt.common.collection;

import android.content.Context;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.ResponseBean;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.yyt.common.bean.CollectionListsBean;

/**
 * 管理收藏。触发收藏的行为
 *
 */

public class CollectionPresenter implements CollectionContract.Presenter {

    private CollectionContract.View view;
    /**
     * The same object as view, so each request also needs that activity to be an HttpCycleContext.
     */
    private Context context;

    /**
     * isList false casts the view to CollectionEditActivity and true casts it to
     * CollectionListActivity; any other view type throws ClassCastException.
     */
    public CollectionPresenter(CollectionContract.View view,boolean isList){
        this.view = view;
        if(!isList){
            context = (CollectionEditActivity) this.view;
        }else{
            context = (CollectionListActivity) this.view;
        }

    }
    @Override
    public void loadRecentCollections(String type) {

        RequestParams params = new RequestParams();
        params.put("intentionType",type);
        //查询类型：最近新建收藏
        params.put("selectType","COLLECTNEAREST");
        // Asks for the first page of three records only.
        params.put("page", 1);
        params.put("pageSize", 3);

        LvmmHttpCallback<CollectionListsBean>callBack = new LvmmHttpCallback<CollectionListsBean>() {

            @Override
            public void onSuccess(CollectionListsBean response) {
                // Failures and empty data reach the view in no way; onError is silent as well.
                if(response.getCode() == 1){
                    if(response.data!=null){
                        view.onRecentCollectionsLoaded(response);
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
            }
        };
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.PRODUCT_INTENTION_LIST_COUNT.getUrl(), params, callBack);
    }

    @Override
    public void addCollection(RequestParams params) {
        // Both success and failure messages go through showResult.
        LvmmHttpCallback<ResponseBean>callBack = new LvmmHttpCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                if(response.getCode() == 1){
                    // A success code whose data flag is false reports nothing to the view.
                    if(response.data){
                        view.showResult(response.getCode(),"添加成功");
                    }

                }else {
                    view.showResult(response.getCode(),"添加失败");
                }
            }

            @Override
            public void onError(int code, String error) {
                view.showResult(code, "添加失败");
            }
        };
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.PRODUCE_ADD.getUrl(), params, callBack);
    }

    @Override
    public void updateCollection(RequestParams params) {
        LvmmHttpCallback<ResponseBean>callBack = new LvmmHttpCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                if(response.getCode() == 1){
                    if(response.data){
                        view.showResult(response.getCode(),"编辑成功");
                    }

                }else {
                    view.showResult(response.getCode(),"编辑失败");
                }
            }

            @Override
            public void onError(int code, String error) {
                view.showResult(code,"编辑失败");
            }
        };
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.PRODUCE_UPDATE.getUrl(), params, callBack);
    }

    @Override
    public void loadCollections(String intentionType, String productId) {
        RequestParams params = new RequestParams();
        params.put("intentionType",intentionType);
        params.put("productId",productId);
        params.put("page", 1);
        // Fetches one page of at most 100 records; later pages are never requested.
        params.put("pageSize", 100);

        LvmmHttpCallback<CollectionListsBean>callBack = new LvmmHttpCallback<CollectionListsBean>() {

            @Override
            public void onSuccess(CollectionListsBean response) {
                if(response.getCode()==1){
                    view.onCollectionsLoaded(response);
                }else {
                    // For a non-success code the server's own message is shown through showResult.
                    view.showResult(response.getCode(),response.getMessage());
                }
            }

            @Override
            public void onError(int code, String error) {
                view.showResult(code,error);
            }
        };
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.PRODUCE_GETMANBYID.getUrl(), params, callBack);
    }

    @Override
    public void deleteCollection(String productIntentionId, final boolean isNormal, final int position) {
        RequestParams params = new RequestParams();
        params.put("productIntentionId", productIntentionId);
        LvmmHttpCallback<ResponseBean>callBack = new LvmmHttpCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                // Both success and error go to onCollectionDeleted; on error resp is null and the
                // transport code is passed, so the view must check code before using resp.
                view.onCollectionDeleted(response, response.getCode(), isNormal, position);
            }
            @Override
            public void onError(int code, String error) {
                view.onCollectionDeleted(null, code, isNormal, position);
            }
        };
        ApiProvider.post((HttpCycleContext) context, Urls.UrlEnum.PRODUCE_DEL.getUrl(), params, callBack);
    }

}
