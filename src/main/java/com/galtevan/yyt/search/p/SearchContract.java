/*
 * Defines how the search page and its presenter talk to each other: the presenter fetches keyword
 * suggestions and hot words and stores search history, and it reports back through the View's
 * three callbacks. SearchPresenterImpl implements Presenter.
 */
package com.galtevan.yyt.search.p;

import com.galtevan.yyt.search.bean.HotWordInfo;
import com.galtevan.yyt.search.bean.SearchBean;
import com.galtevan.yyt.search.bean.SearchHistoryBean;

import java.util.List;

public interface SearchContract {

    interface Presenter {

        void searchKeyword(String key, String cityId);

        void loadHotWords();

        void saveSearchHistory(String word);
    }

    interface View {

        void showSearchResult(SearchBean bean);

        void showHotWords(List<SearchHistoryBean> historyBeanList, HotWordInfo hotWordInfo);

        void showError(int code, String message);

    }
}
