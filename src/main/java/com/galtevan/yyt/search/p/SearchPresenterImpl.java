/*
 * Drives the search page: it fetches keyword suggestions, fetches hot words together with the
 * stored search history, and records new searches into a history list capped at 12 entries.
 * historyList and hotWordInfo are public fields shared by the hot-word callbacks and the history
 * methods. History is stored in user preferences as JSON, read in loadHotWords and written in
 * saveSearchHistory. If saveSearchHistory runs before loadHotWords, it writes a list built from
 * the empty in-memory list, replacing what was stored.
 */
package com.galtevan.yyt.search.p;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.SpUserUtils;
import com.galtevan.yyt.search.bean.HotWordInfo;
import com.galtevan.yyt.search.bean.SearchBean;
import com.galtevan.yyt.search.bean.SearchHistoryBean;
import com.galtevan.yyt.search.ui.SearchFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchContract.Presenter {

    private SearchContract.View view;
    private Context context;
    public List<SearchHistoryBean> historyList = new ArrayList<>();
    public HotWordInfo hotWordInfo;


    public SearchPresenterImpl(SearchContract.View view) {
        this.view = view;
        // The view must be a SearchFragment, or this cast fails; Fragment.getContext returns null
        // while the fragment is not attached.
        this.context = ((SearchFragment) view).getContext();
    }

    @Override
    public void searchKeyword(String key, String cityId) {
        final RequestParams params = new RequestParams();
        // 关键字
        params.put("keyword", key);
        // 城市ID
        params.put("fromDestId", cityId);
        // getLocationInfo must return an object here, since its city field is read directly.
        params.put("fromDest", LocationUtils.getLocationInfo(context).city);
        LvmmHttpCallback<SearchBean> callback = new LvmmHttpCallback<SearchBean>() {

            @Override
            public void onSuccess(SearchBean response) {
                if (response.getCode() == 1) {
                    view.showSearchResult(response);
                } else {
                    view.showError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(code, message);
            }
        };
        // Sent as a GET to HOME_SEARCH; the result reaches showSearchResult only when the code is
        // 1.
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.HOME_SEARCH.getUrl(), params, callback);
    }


    @Override
    public void loadHotWords() {
        // The hot-word request sends no parameters.
        RequestParams params = new RequestParams();
        LvmmHttpCallback<HotWordInfo> callback = new LvmmHttpCallback<HotWordInfo>() {

            @Override
            public void onSuccess(HotWordInfo response) {
                if (response.getCode() == 1) {
                    // hotWordInfo is replaced only on success, so a failed code keeps the earlier
                    // value, which is null before the first success.
                    hotWordInfo = response;
                }
                //即使热词接口失败，只要有搜索历史就展示
                view.showHotWords(historyList, hotWordInfo);

            }

            @Override
            public void onError(int code, String message) {
                // On a transport failure, a non-empty history is still shown along with the last
                // hot words, which may be null; showError is used only when there is no history.
                if (historyList != null && historyList.size() > 0) {
                    view.showHotWords(historyList, hotWordInfo);
                } else {
                    view.showError(code, message);
                }
            }
        };
        // The callbacks read historyList when they run, so they pass whichever list the field
        // holds at that moment, including the one read from storage below.
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.HOTWORD_RECOMMEND.getUrl(), params, callback);
        // Reads the same stored value that saveSearchHistory writes; an empty or missing value
        // leaves historyList unchanged.
        String s = SpUserUtils.getUserString(context, "USER_NAME", "USER_SEARCH_HISTORY");
        if (!TextUtils.isEmpty(s)) {
            Type type = new TypeToken<ArrayList<SearchHistoryBean>>() { }.getType();
            // The parsed list replaces the field entirely, dropping anything added in memory
            // before this call.
            historyList = (List<SearchHistoryBean>) JsonUtil.fromJson(s, type);
        }
    }

    @Override
    public void saveSearchHistory(String word) {
        // The list is updated before it is serialized, so the stored JSON matches historyList
        // after this call, including an empty list when word is empty.
        addToHistory(word);
        String s = JsonUtil.toJson(historyList);
        SpUserUtils.putUserString(context, "USER_NAME", "USER_SEARCH_HISTORY", s);
    }

    /**
     * 加到历史搜索列表
     */
    private void addToHistory(String content) {
        // Only the exact empty string clears; a blank such as " " is stored as a normal entry.
        // content must not be null once the list has entries, because content.equals is called
        // below.
        if ("".equals(content)) {//搜索框为空则清除历史
            historyList.clear();
        } else if (historyList.size() == 0) {//第一次搜索
            // The first entry gets id 0 and later new entries get size+1, so adding A, B and C to
            // an empty list gives ids 0, 2 and 3, with C first.
            historyList.add(0, new SearchHistoryBean(0, 0, content));
        } else if (historyList.size() < 12) {
            //先查找内存里面相同项
            int index = -1;
            // The loop does not stop at the first match, so the last matching index wins; since
            // each add removes the earlier copy, normally at most one entry matches.
            for (int i = 0; i < historyList.size(); i++) {
                if (content.equals(historyList.get(i).content)) {
                    index = i;
                }
            }
            SearchHistoryBean searchHistoryBean;
            if (index != -1) {//内存中有相同项
                searchHistoryBean = historyList.remove(index);
                // The new id is the size after removal plus one, which equals the size before
                // removal: with 5 entries and a match at index 3, the entry gets id 5, moves to
                // the front, and the size stays 5.
                searchHistoryBean.id = historyList.size() + 1;
            } else {
                searchHistoryBean = new SearchHistoryBean(historyList.size() + 1, 0, content);
            }
            // Newest entries go to index 0, so the list runs from most recent to least recent.
            historyList.add(0, searchHistoryBean);
        } else if (historyList.size() == 12) {
            //先查找内存里面相同项
            int index = -1;
            // At the cap of 12 the list never grows: a match moves to the front, and otherwise the
            // oldest entry is reused; a list longer than 12 matches no branch and is left
            // unchanged.
            for (int i = 0; i < historyList.size(); i++) {
                if (content.equals(historyList.get(i).content)) {
                    index = i;
                }
            }
            SearchHistoryBean searchHistoryBean;
            if (index != -1) {//内存中有相同项
                searchHistoryBean = historyList.remove(index);
                // The size after removal is 11, so the moved entry gets id 12, the same id the
                // other branch sets.
                searchHistoryBean.id = historyList.size() + 1;
            } else {//内存中无相同项，则直接删掉最后一条，id改为12
                // Index 11 is the last, oldest entry; its object is reused with new content
                // instead of creating a bean, so fields other than id and content keep their
                // previous values.
                searchHistoryBean = historyList.remove(11);
                searchHistoryBean.id = 12;
                searchHistoryBean.content = content;
            }
            historyList.add(0, searchHistoryBean);
        }
    }
}
