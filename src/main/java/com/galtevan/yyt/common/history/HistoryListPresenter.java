/*
 * Sends the history screen's three network requests through ApiProvider and reports the results to
 * the view. Loading the list and clearing all history both send the user name read at
 * construction, while deleting one record sends that record's id. A load failure calls
 * view.showError. Delete and clear failures only show a toast and leave the view unchanged.
 */
package com.galtevan.yyt.common.history;

import android.widget.Toast;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.yyt.common.bean.HistoryDelResponse;
import com.galtevan.yyt.common.bean.HistoryListDatas;

public class HistoryListPresenter implements HistoryListContract.Presenter {

    private HistoryListContract.View view;
    private String userName;
    private BaseActivity activity;

    public HistoryListPresenter(HistoryListContract.View view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
        // The user name is read once here, so a later change of account is not seen by this
        // presenter.
        userName = AccountHelper.getInstance().getUserName();
    }

    public void loadHistory() {

        RequestParams params = new RequestParams();
        params.put("userName", userName);
        LvmmHttpCallback<HistoryListDatas> callback = new LvmmHttpCallback<HistoryListDatas>() {
            @Override
            public void onSuccess(HistoryListDatas response) {
                HistoryListDatas.DataBean data = response.data;
                // response.data may be null; showHistory treats a null bean as an empty history.
                view.showHistory(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showError();
            }
        };

        ApiProvider.getWithParams(this.activity, Urls.UrlEnum.HISTORY_GET.getUrl(), params, callback);

    }

    public void deleteRecord(String id, final int position) {
        RequestParams params = new RequestParams();
        // position is not sent to the server; the callback closure carries it to onDeleteSuccess,
        // so the fragment knows which row to remove.
        params.put("delBrowseRecordsIdString", id);
        LvmmHttpCallback<HistoryDelResponse> callback = new LvmmHttpCallback<HistoryDelResponse>() {
            @Override
            public void onSuccess(HistoryDelResponse historyCollectResponseResponse) {
                view.onDeleteSuccess(historyCollectResponseResponse, position);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        };
        ApiProvider.getWithParams(this.activity, Urls.UrlEnum.HISTORY_DEL_ONE.getUrl(), params, callback);
    }

    public void clearAll() {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        LvmmHttpCallback<HistoryDelResponse> callback = new LvmmHttpCallback<HistoryDelResponse>() {
            @Override
            public void onSuccess(HistoryDelResponse historyCollectResponseResponse) {
                view.onClearSuccess(historyCollectResponseResponse);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(activity, "删除全部浏览历史失败", Toast.LENGTH_SHORT).show();
            }
        };
        // On success the fragment empties its whole list, but only if the response's data flag is
        // true.
        ApiProvider.getWithParams(this.activity, Urls.UrlEnum.HISTORY_DEL_ALL.getUrl(), params, callback);
    }

}
