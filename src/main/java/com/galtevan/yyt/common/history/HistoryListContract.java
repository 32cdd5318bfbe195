/*
 * Pairs the history screen's view callbacks, which the presenter calls with server results, with a
 * Presenter interface that declares no methods.
 */
package com.galtevan.yyt.common.history;

import com.galtevan.yyt.common.bean.HistoryDelResponse;
import com.galtevan.yyt.common.bean.HistoryListDatas;

public interface HistoryListContract {

    interface View {

        void showHistory(HistoryListDatas.DataBean response);

        /**
         * position is the adapter index of the row being deleted, passed back unchanged from the
         * delete request.
         */
        void onDeleteSuccess(HistoryDelResponse historyCollectResponseResponse,int position);

        void onClearSuccess(HistoryDelResponse historyCollectResponseResponse);

        void showError();
    }

    interface Presenter {
    }

}
