/*
 * A search entry screen that turns typed, spoken or tapped words into a search in
 * SearchListActivity. Each onResume clears the lists, writes keyword back into the search box and
 * asks the presenter for history and hot words, which arrive in showHotWords. Every text change
 * reaches onSearchTextChanged, which hides the suggestions and, for non-empty text, shows loading
 * and asks the presenter for suggestions, delivered to showSearchResult or showError. Tapping a
 * history tag, hot word, suggestion or type card, or pressing the keyboard send key, calls
 * startSearchList, which opens the list for a result and saves the box text as history. keyword is
 * shared by the watcher, the presenter calls and startSearchList.
 */
package com.galtevan.yyt.search.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.util.FormatUtil;
import com.galtevan.base.widget.FlowTagLayout;
import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.FlowTagAdapter;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.base.widget.dialog.VoiceAlertDialog;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.search.SearchAdapterUtils;
import com.galtevan.yyt.search.bean.HotWordInfo;
import com.galtevan.yyt.search.bean.SearchBean;
import com.galtevan.yyt.search.bean.SearchHistoryBean;
import com.galtevan.yyt.search.p.SearchContract;
import com.galtevan.yyt.search.p.SearchPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseSearchListFragment implements View.OnClickListener, SearchContract.View {

    /**
     * All of these are requested together with request code 1, but only RECORD_AUDIO is checked
     * beforehand and its result is the only one read, since it is first.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    // 用于标记, 这次搜索的字符
    public String keyword = "";

    // data
    // 联想关键字对象
    private SearchBean searchBean = new SearchBean();
    // 搜索结果列表
    private List<SearchBean.SearchWord> searchWords = new ArrayList<>();

    // 历史纪录
    private List<SearchHistoryBean> historyList = new ArrayList<>();
    // 搜索热词
    private List<HotWordInfo.HotWordRecommend> hotWordList = new ArrayList<>();
    // 推荐卡片
    private List<SearchBean.RecommendWords> recommendWordList = new ArrayList<>();

    // adapter
    private FlowTagAdapter historyAdapter;
    private FlowTagAdapter hotWordAdapter;
    private FlowTagAdapter typeAdapter;
    private BaseLVAdapter<SearchBean.SearchWord> resultAdapter;

    // view
    public EditText searchEditText;
    private ImageView clearButton;
    private ImageView voiceButton;
    private TextView cancelText;

    // 历史纪录
    private TextView historyEmptyText;
    private LinearLayout historyLayout;
    private FlowTagLayout historyTagLayout;

    // 搜索热词
    private LinearLayout recommendLayout;
    private FlowTagLayout hotWordTagLayout;

    // 推荐卡片
    private RelativeLayout typeLayout;
    private TextView typeText;
    private FlowTagLayout typeTagLayout;

    // 联想搜索
    private ListView resultListView;
    // 关键字
    private String matchWord;
    private String fromDestId;

    private SearchContract.Presenter presenter;

    // newInstance
    public static SearchFragment newInstance(String searchKey, String fromDestId, int httpType, int adapterType) {
        // The bundle is filled, but initView reads keyword and fromDestId from the host
        // SearchActivity instead.
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search", searchKey);
        bundle.putString("fromDestId", fromDestId);
        bundle.putInt("httpType", httpType);
        bundle.putInt("adapterType", adapterType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The casts require a SearchActivity host; any other activity throws ClassCastException
        // here.
        keyword = ((SearchActivity) getActivity()).searchKeyword;
        fromDestId = ((SearchActivity) getActivity()).fromDestId;
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // header view
        cancelText = (TextView) rootView.findViewById(R.id.tv_search_cancel);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setOnClickListener(this);

        searchEditText = (EditText) rootView.findViewById(R.id.et_search);
        // The send action set here is the one the editor listener in initViews waits for.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        voiceButton = (ImageView) rootView.findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(this);

        // contentView
        historyEmptyText = (TextView) rootView.findViewById(R.id.tv_search_history_empty);
        historyEmptyText.setOnClickListener(this);

        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_history);
        historyTagLayout = (FlowTagLayout) rootView.findViewById(R.id.ftl_search_history);
        historyTagLayout.setTagWhichLine(2);

        recommendLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_recommend);
        hotWordTagLayout = (FlowTagLayout) rootView.findViewById(R.id.ftl_search_recommend);
        hotWordTagLayout.setTagWhichLine(3);

        // contentView --> type, 搜索推荐卡片项目
        typeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_type);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) rootView.findViewById(R.id.tv_search_type);
        typeTagLayout = (FlowTagLayout) rootView.findViewById(R.id.ftl_search_type);

        resultListView = (ListView) rootView.findViewById(R.id.lv_search);

        // These are this class's own private initViews and initViewState, separate from the base
        // class methods of the same names; listeners are attached first, then adapters.
        initViews();
        initViewState();
    }

    private void initViews() {
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send key is handled; other editor actions return false so the system
                // treats them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    return performSearch(v);

                }
                return false;
            }
        });

        historyTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Setting the text fires the watcher and a suggestion request before the result
                // list opens with type "SCENICTOUR".
                SearchHistoryBean history = (SearchHistoryBean) historyAdapter.getItem(position);
                searchEditText.setText(history.content);
                startSearchList(history.content, "SCENICTOUR");
            }
        });

        hotWordTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                HotWordInfo.HotWordRecommend recommend = (HotWordInfo.HotWordRecommend) hotWordAdapter.getItem(position);
                searchEditText.setText(recommend.name);
                startSearchList(recommend.name, "SCENICTOUR");

            }
        });

    }

    private void initViewState() {

        // contentView
        // 搜索历史
        historyAdapter = SearchAdapterUtils.createHistoryTagAdapter(getActivity(), historyList);
        historyTagLayout.setAdapter(historyAdapter);

        // 搜索热词
        hotWordAdapter = SearchAdapterUtils.createHotWordTagAdapter(getActivity(), hotWordList);
        hotWordTagLayout.setAdapter(hotWordAdapter);

        // 推荐卡片
        typeAdapter = SearchAdapterUtils.createRecommendWordAdapter(getActivity(), recommendWordList);
        typeTagLayout.setAdapter(typeAdapter);

        // 搜索提示列表项目
        resultAdapter = SearchAdapterUtils.createSearchWordAdapter(getActivity(), searchWords);
        resultListView.setAdapter(resultAdapter);

        typeTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {

            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The search uses matchWord from the latest response, not the typed text, together
                // with the tapped tag's type.
                SearchBean.RecommendWords item = (SearchBean.RecommendWords) typeAdapter.getItem(position);
                // 对于点击的搜索类型, 在结果列表进行搜索
                startSearchList(matchWord, item.type);
            }

        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A suggestion opens the list with an empty type.
                SearchBean.SearchWord item = resultAdapter.getItem(position);
                // 对于点击的搜索联想, 启动到列表搜索
                startSearchList(item.word, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        resetSearchState();
    }

    /**
     * After hiding the keyboard, it searches only when suggestions exist: the first recommend type
     * with matchWord wins, else the first suggestion word. For example, suggestions ["a","b"] with
     * no types search "a" with type "". It returns true, so the send key is consumed even when
     * nothing is searched.
     */
    private boolean performSearch(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (resultAdapter != null && resultAdapter.getCount() != 0) {
            if (typeAdapter.getCount() != 0) {
                SearchBean.RecommendWords item = (SearchBean.RecommendWords) typeAdapter.getItem(0);
                // 对于点击的搜索类型, 在结果列表进行搜索
                startSearchList(matchWord, item.type);
            } else {
                startSearchList(resultAdapter.getItem(0).word, "");
            }
        }

        return true;
    }

    /**
     * Clearing the lists first keeps showHotWords' addAll from stacking duplicates across resumes.
     * The presenter is created here on first resume, so the watcher's presenter calls only start
     * once setText below fires it.
     */
    private void resetSearchState() {
        if (presenter == null) {
            presenter = new SearchPresenterImpl(this);
        }

        searchWords.clear();
        recommendWordList.clear();
        historyList.clear();
        hotWordList.clear();
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        // setText runs the watcher, which replaces keyword with the trimmed box text; for the text
        // " ab", keyword becomes "ab" and the selection lands at 2.
        searchEditText.setText(keyword);
        searchEditText.setSelection(keyword.length());
        // reset后, 请求热门搜索
        presenter.loadHotWords();
    }

    // region TextWatcher Implements(联想搜索)
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onSearchTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Each edit hides the type card and the suggestion list until the next response. Non-empty
     * text shows loading and starts a request. Empty text starts none and shows history or hot
     * words only when those lists hold data.
     */
    private void onSearchTextChanged() {
        keyword = searchEditText.getText().toString().trim();
        typeLayout.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            setLoadingVisible(View.VISIBLE);
            presenter.searchKeyword(keyword, fromDestId);
        } else {
            clearButton.setVisibility(View.GONE);
            setLoadingVisible(View.GONE);
            if (!historyList.isEmpty()) {
                historyLayout.setVisibility(View.VISIBLE);
            }
            if (!hotWordList.isEmpty()) {
                recommendLayout.setVisibility(View.VISIBLE);
            }
        }

        // The cursor is placed at the end of the full text, including any trailing space.
        searchEditText.setSelection(searchEditText.getText().length());
    }
    // endregion

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, covering each view that set this fragment as
        // its listener in bindViews.
        switch (v.getId()) {
            case R.id.tv_search_history_empty:
                showClearHistoryDialog();
                break;

            case R.id.rl_search_type:
                // Item 0 is read without a check; the card is only made visible in
                // showSearchResult when recommendWordList is non-empty, and every text change
                // hides it again.
                SearchBean.RecommendWords item = (SearchBean.RecommendWords) typeAdapter.getItem(0);
                // 对于点击的搜索类型, 在结果列表进行搜索
                startSearchList(matchWord, item.type);
                break;

            case R.id.iv_voice:
                startVoiceInput(getActivity());
                break;

            case R.id.iv_search_clear:
                // Clearing the text runs the watcher's empty branch; the suggestion list is then
                // emptied and the adapter told.
                searchEditText.setText("");
                searchWords.clear();
                resultAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_search_cancel:
                // When the keyboard was showing, back is delayed 500 ms. The delayed run checks
                // getActivity because the fragment may have been detached by then.
                if (MobileUtil.hideKeyboard(getActivity())) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }, 500);
                } else {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
                break;


        }
    }

    private void showVoiceDialog() {
        String tittle = getActivity().getResources().getString(R.string.voice_index_search_title);
        String content = getActivity().getResources().getString(R.string.voice_index_search_message);

        // The recognized text goes into the search box, which fires the watcher and a suggestion
        // search; recognition is then cancelled.
        final VoiceAlertDialog voiceDialog = new VoiceAlertDialog(getActivity(), tittle, content, false);
        voiceDialog.setFinishListener(new VoiceAlertDialog.VoiceFinishListener() {

            @Override
            public void onRecognized(String nlpResultStr) {
                searchEditText.setText(nlpResultStr);
                voiceDialog.cancelRecognition();
            }
        });

        voiceDialog.refreshTexts();

    }

    public void startVoiceInput(Activity activity) {

        // 检查权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is what onRequestPermissionsResult matches; the request goes through
            // the activity, which forwards the result here.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        } else {
            showVoiceDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults[0] is the RECORD_AUDIO result because it is first in PERMISSIONS;
                // the other permissions do not affect opening the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showVoiceDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showHotWords(List<SearchHistoryBean> historyWords, HotWordInfo hotWordInfo) {
        // Both sections are shown only while the box is empty, then any section without data is
        // hidden. historyWords must be non-null, since isEmpty is called on it.
        if (StringUtils.isEmpty(keyword)) {
            historyLayout.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
        }
        // 历史记录
        if (!historyWords.isEmpty()) {
            historyList.addAll(historyWords);
            historyAdapter.setData(historyList);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        // 热门搜索
        if (hotWordInfo != null && hotWordInfo.datas != null && hotWordInfo.datas.recommendList != null && !hotWordInfo.datas.recommendList.isEmpty()) {
            hotWordList.addAll(hotWordInfo.datas.recommendList);
            hotWordAdapter.setData(hotWordList);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int result, String errorMsg) {
        // -1 gives the no-data view with a back link; any other code gives the failure view with
        // the retry row, whose button reaches onRetry.
        if (result == -1) { // 请求无数据
            showEmpty(errorMsg, View.VISIBLE);
        } else {
            showState(View.VISIBLE, "亲,信息未加载成功", errorMsg, View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the request for the current keyword and fromDestId, with the spinner showing
        // until a response arrives.
        setLoadingVisible(View.VISIBLE);
        presenter.searchKeyword(keyword, fromDestId);
    }

    @Override
    public void showSearchResult(SearchBean searchBean) {

        // Only the latest response is kept. If data is null, the lists stay empty and the loading
        // view is hidden.
        searchWords.clear();
        recommendWordList.clear();

        this.searchBean = searchBean;
        setLoadingVisible(View.GONE);
        // A response without data leaves the suggestion list and history sections as they were,
        // apart from hiding the spinner.
        if (searchBean.data != null) {
            resultListView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);

            if (searchBean.data.wordList != null && !searchBean.data.wordList.isEmpty()) {
                searchWords.addAll(searchBean.data.wordList);
            }
            // setData runs even when wordList is null or empty, so old suggestions are removed
            // from the list.
            resultAdapter.setData(searchWords);

            // matchResult可能会为null
            if (searchBean.data.matchResult != null) {
                matchWord = searchBean.data.matchResult.word;
                SearchBean.SearchWord search = searchBean.data.matchResult;
                // The card appears only when the match carries recommend types; its title shows
                // matchWord with the typed keyword highlighted.
                if (search.recommendWordsList != null && search.recommendWordsList != null && !search.recommendWordsList.isEmpty()) {
                    recommendWordList.addAll(search.recommendWordsList);
                    typeText.setText(FormatUtil.highlightSubstring(matchWord, keyword));
                    typeLayout.setVisibility(View.VISIBLE);
                }
            }

            // Updating with a possibly empty list clears type tags left over from an earlier
            // response.
            typeAdapter.setData(recommendWordList);
        }
    }

    // region dialog
    private void showClearHistoryDialog() {
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), "您确定清除历史搜索吗?", new MyAlertDialog.MyListener() {
            @Override
            public void onConfirm() {
                // An empty string is passed to saveSearchHistory, then the local list is emptied
                // and the history section hidden without waiting for the presenter.
                presenter.saveSearchHistory("");
                historyList.clear();
                historyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.showTitle().setText("清除历史搜索");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.show();
    }
    // endregion

    // region 跳转列表Activity
    private void startSearchList(String searchKey, String searchType) {
        Intent intent = new Intent(getActivity(), SearchListActivity.class);
        intent.putExtra("search", searchKey);
        intent.putExtra("type", searchType);
        getActivity().startActivityForResult(intent, 0);

        keyword = searchEditText.getText().toString().trim();
        presenter.saveSearchHistory(keyword);
        keyword = "";
    }
    // endregion
}
