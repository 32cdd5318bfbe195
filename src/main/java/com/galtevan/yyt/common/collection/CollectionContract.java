package com.galtevan.yyt.common.collection;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.BaseModel;

public interface CollectionContract {

    public interface View{
        void showResult(int code, String msg);

        void onRecentCollectionsLoaded(BaseModel obj);

        /**
         * code is the response code, or the error code when the request failed, in which case obj
         * is null.
         */
        void onCollectionDeleted(BaseModel obj, int code , boolean isNormal, int position);

        void onCollectionsLoaded(BaseModel obj);
    }

    public interface Presenter{

        void addCollection(RequestParams params);

        void loadCollections(String intentionType, String productId);

        void loadRecentCollections(String intentionType);

        void deleteCollection(String productIntentionId, boolean isNormal, int position);

        void updateCollection(RequestParams params);
    }
}
