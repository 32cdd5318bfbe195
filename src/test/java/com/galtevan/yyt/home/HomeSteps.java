package com.galtevan.yyt.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.home.adapter.IndexProductPagerAdapter;
import com.galtevan.yyt.home.fragment.IndexFragmentV3;
import com.galtevan.yyt.main.MainActivity;
import com.galtevan.yyt.mine.mine.MineFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import stubserver.MineApi;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the home and mine tabs as a user takes them, for the tests of this part.
 */
public final class HomeSteps {

    private HomeSteps() {
    }

    /**
     * Fresh server state and the user logged in as the login screen leaves it (Stand), on the station the app
     * starts with (上海).
     */
    public static StubServer login(String userName) {
        StubServer s = Stand.login(userName);
        StationsInfo.DataBean shanghai = new StationsInfo.DataBean("上海", "SHANGHAI");
        shanghai.setFromDestId("9");
        LocationUtils.saveStation(RuntimeEnvironment.getApplication(), shanghai);
        return s;
    }

    /** The main screen as the login opens it (home tab), with its first answers in. */
    public static MainActivity main() {
        return Stand.start(MainActivity.class, null);
    }

    /** The mine tab of the main screen, after a tap on its button. */
    public static MineFragment mine(MainActivity main) {
        Stand.tap(main.findViewById(R.id.tab_mine));
        return (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    /**
     * The product intentions (the collections) of the server are just these, each "userName intentionType
     * productId", as the customer part keeps them.
     */
    public static void collections(StubServer s, String... intentions) {
        JsonArray all = MineApi.intentions(s);
        while (all.size() > 0) {
            all.remove(0);
        }
        for (String i : intentions) {
            String[] parts = i.split(" ");
            JsonObject intention = new JsonObject();
            intention.addProperty("userName", parts[0]);
            intention.addProperty("intentionType", parts[1]);
            intention.addProperty("productId", parts[2]);
            all.add(intention);
        }
    }

    public static IndexFragmentV3 home(MainActivity main) {
        return (IndexFragmentV3) main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    /** The product list of a tab of the home page, once the tab is shown. */
    public static RecyclerView products(MainActivity main, int tab) {
        ViewPager pager = home(main).getView().findViewById(R.id.id_stickynavlayout_viewpager);
        pager.setCurrentItem(tab, false);
        Stand.idle();
        return ((IndexProductPagerAdapter) pager.getAdapter()).getFragment(tab).getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** The row at position of a list, as the list lays it out on the screen. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Forgets the screens started so far, so nextStarted gives the one the next step starts. */
    public static void forgetStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
