package com.galtevan.yyt.search;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtevan.base.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.search.ui.SearchListActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of a search as a user takes them, for the tests of this part: sign in, open a screen, read and tap
 * what it shows.
 */
final class SearchSteps {

    private SearchSteps() {
    }

    /** Fresh server state and zhangsan signed in on a server session, at a known position (no location fix asked). */
    static StubServer login() {
        StubServer s = Stand.login("zhangsan");
        SharedPrefencesUtil.putString(RuntimeEnvironment.getApplication(), "gpsLatitude", "30.25");
        SharedPrefencesUtil.putString(RuntimeEnvironment.getApplication(), "gpsLongitude", "120.16");
        return s;
    }

    /** The result screen as the search screen opens it. */
    static SearchListActivity results(String keyword, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class);
        intent.putExtra("search", keyword);
        intent.putExtra("type", type);
        return Stand.start(SearchListActivity.class, intent);
    }

    /** The list of the result tab on show. */
    static RecyclerView list(SearchListActivity activity, int id) {
        RecyclerView list = ((PullToRefreshRecyclerView) activity.currentFragment.getView().findViewById(id)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The text of view id in every row of the list (the footer has none). */
    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    /** Taps row position of the list the way a finger does (the list reports taps from its touch events). */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Stand.idle();
    }

    /** Picks row position of the list in the popup shown last. */
    static void pick(int listId, int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        ListView list = popup.getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Stand.idle();
    }

    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The texts of the children of a tag layout. */
    static List<String> tags(View layout) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            out.add(((TextView) ((ViewGroup) layout).getChildAt(i)).getText().toString());
        }
        return out;
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    static final int ROUTE_LIST = R.id.ptrrv_search_list;
}
