package com.galtevan.yyt.common.collection;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.BaseModel;

public interface CollectionContract {

    public interface View{
        void showError(int requestCode, String msg);

        void onCollectionLoaded(BaseModel obj);

        /**
         * intentionType is an int here but a String in saveCollection, so callers must convert
         * between the two.
         */
        void onCollectionChanged(BaseModel obj, int intentionType , boolean saveFlag, int position);

        void onHistoryLoaded(BaseModel obj);
    }

    public interface Presenter{

        void fetchCollections(RequestParams params);

        void saveCollection(String productId, String intentionType);

        void removeCollection(String productId);

        void setCollectionState(String productId, boolean saveFlag, int position);

        void loadHistory(RequestParams params);
    }
}
