/*
 * Exercises the keyword search screen: hot words, typed suggestions with the categories a matched
 * place has results in, the stored history and its clearing, voice input and the server's
 * no-result message. Each test signs in and opens SearchActivity through open, which keeps the
 * controller so comeBack can pause and resume the same page and make it read the stored words
 * again. The voice test hands the recognizer its words through a system property that clearWords
 * removes after every test.
 */
package com.galtevan.yyt.search;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.search.bean.SearchHistoryBean;
import com.galtevan.yyt.search.p.SearchPresenterImpl;
import com.galtevan.yyt.search.ui.SearchActivity;
import com.galtevan.yyt.search.ui.SearchListActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.galtevan.yyt.search.SearchSteps.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.search.SearchSteps.tags;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.search.SearchSteps.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keyword search with hot words, suggestions, the 12-word history and voice input.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by open in each test; comeBack and the history test use it.
     */
    private ActivityController<SearchActivity> controller;

    @After
    public void clearWords() {
        // System properties outlive a test in the same JVM, so the voice words must not leak into
        // later tests.
        System.clearProperty(SpeechRecognizer.WORDS_PROPERTY);
    }

    /** The search screen as the home top bar opens it: no extras. */
    private View open() {
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        Stand.idle();
        // The fragment's view, where every id the tests look up lives.
        return controller.get().searchFragment.getView();
    }

    private void type(View root, String text) {
        ((EditText) root.findViewById(R.id.et_search)).setText(text);
        // setText fires the field's text watchers; idling lets the suggestion request be answered
        // before reading.
        Stand.idle();
    }

    private void comeBack() {
        // Pausing then resuming runs the same page's resume again, as when returning from the
        // result screen.
        controller.pause().resume();
        Stand.idle();
    }

    @Test
    public void typedWordsSuggestPlacesWhoseResultsOpenAndTheWordIsRemembered() {
        login();
        View root = open();
        assertEquals(Arrays.asList("黄山", "日本", "千岛湖"), tags(root.findViewById(R.id.ftl_search_recommend)).subList(0, 3));
        assertEquals(View.GONE, visibility(root, R.id.ll_search_history));

        type(root, "huang");
        ListView words = root.findViewById(R.id.lv_search);
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals("黄山", text(words.getAdapter().getView(0, null, words), R.id.tv_item_search_site));
        // The matched place with the categories it finds something in.
        assertEquals("黄山", text(root, R.id.tv_search_type));
        assertEquals(Collections.singletonList("跟团游"), tags(root.findViewById(R.id.ftl_search_type)));

        words.performItemClick(words.getAdapter().getView(0, null, words), 0, 0);
        Intent results = nextStarted();
        assertEquals(SearchListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("黄山", results.getStringExtra("search"));
        // A picked suggestion opens results with an empty type, i.e. every category.
        assertEquals("", results.getStringExtra("type"));

        comeBack();
        assertEquals("", ((EditText) root.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, visibility(root, R.id.ll_search_history));
        // The history keeps the typed text, not the picked place, and the field is emptied on
        // return.
        assertEquals(Collections.singletonList("huang"), tags(root.findViewById(R.id.ftl_search_history)));
    }

    @Test
    public void historyKeepsTheTwelveNewestWordsOnceEachUntilCleared() {
        login();
        View root = open();
        // Built on the same fragment as the screen, so its saves reach the storage the screen
        // reads.
        SearchPresenterImpl presenter = new SearchPresenterImpl(controller.get().searchFragment);
        // Worked example: w1 to w13 newest first, then w5 again moves to the front with no
        // duplicate; 13 distinct words exceed 12, so the oldest, w1, is dropped.
        for (int i = 1; i <= 13; i++) presenter.saveSearchHistory("w" + i);
        presenter.saveSearchHistory("w5");
        List<String> expected = new ArrayList<>(Arrays.asList("w5", "w13", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"));
        List<String> saved = new ArrayList<>();
        for (SearchHistoryBean bean : presenter.historyList) saved.add(bean.content);
        assertEquals(expected, saved);

        // The screen reads the stored words back.
        comeBack();
        assertEquals(expected, tags(root.findViewById(R.id.ftl_search_history)));

        tap(root.findViewById(R.id.tv_search_history_empty));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定清除历史搜索吗?", text(dialog.getWindow().getDecorView(), R.id.content));
        tap(dialog.findViewById(R.id.bt_confirm));
        // Confirming clears the list and hides the history block at once.
        assertEquals(View.GONE, visibility(root, R.id.ll_search_history));
        comeBack();
        assertEquals(View.GONE, visibility(root, R.id.ll_search_history));
        // Clearing the history leaves the hot words in place.
        assertFalse(tags(root.findViewById(R.id.ftl_search_recommend)).isEmpty());
    }

    @Test
    public void voiceInputTypesTheWordsHeard() {
        login();
        View root = open();
        // Granted up front, so tapping the microphone does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recognizer takes what it hears from this property.
        System.setProperty(SpeechRecognizer.WORDS_PROPERTY, "千岛湖");

        tap(root.findViewById(R.id.iv_voice));
        assertEquals("千岛湖", ((EditText) root.findViewById(R.id.et_search)).getText().toString());
        ListView words = root.findViewById(R.id.lv_search);
        assertEquals("千岛湖", text(words.getAdapter().getView(0, null, words), R.id.tv_item_search_site));
    }

    @Test
    public void aWordThatFindsNothingShowsTheServersAnswer() {
        login();
        View root = open();
        type(root, "xyz");
        // No suggestions list; the empty-result image and the server's message show instead.
        assertEquals(View.GONE, visibility(root, R.id.lv_search));
        assertEquals(View.VISIBLE, visibility(root, R.id.img_finish));
        assertEquals("没有找到与“xyz”相关的内容", text(root, R.id.tv_context));
    }
}
