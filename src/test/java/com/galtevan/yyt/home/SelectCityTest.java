/*
 * Drives the city picker under Robolectric against a server started once for the class. The tests
 * cover three inputs: a location fix taken from a system property, a typed search whose pick goes
 * back to the main screen, and voice input whose words come from another system property. Tests
 * share state only through those two properties, and the after hook clears both. Each test logs in
 * first, then opens the picker either directly or through the home page's back button. When it
 * opens through the home page, the button's started intent is later replayed as the request that
 * the main screen receives the pick for.
 */
package com.galtevan.yyt.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galtevan.base.bean.StationsInfo;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.home.activity.SelectCityActivity;
import com.galtevan.yyt.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.galtevan.yyt.home.HomeSteps.forgetStarted;
import static com.galtevan.yyt.home.HomeSteps.home;
import static com.galtevan.yyt.home.HomeSteps.login;
import static com.galtevan.yyt.home.HomeSteps.main;
import static com.galtevan.yyt.home.HomeSteps.products;
import static com.galtevan.yyt.home.HomeSteps.row;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the station of the home page, by typing or by voice; the pick is kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    /**
     * Runs once before any test, so every test here talks to the same server.
     */
    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @After
    public void silence() {
        // Cleared after every test, so a fix or spoken words set by one test cannot reach a picker
        // that the next test starts.
        System.clearProperty("yyt.voice.words");
        System.clearProperty("yyt.location");
    }

    @Test
    public void theDevicesFixNamesTheLocatedStationOrItsFailure() {
        login("zhangsan");
        // The same intent starts two separate pickers, and each one reads the location property as
        // it stands at its own start.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        // The fix is latitude, longitude, province, city and district; the assertion expects the
        // city field "杭州市" shown without its trailing 市.
        System.setProperty("yyt.location", "30.25,120.16,浙江省,杭州市,西湖区");
        assertEquals("杭州", locatedCity(start(SelectCityActivity.class, open)));
        // With the property gone, the same row must show the located_failed string instead of a
        // city.
        System.clearProperty("yyt.location");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.located_failed),
                locatedCity(start(SelectCityActivity.class, open)));
    }

    private static String locatedCity(SelectCityActivity cities) {
        // Advances the main looper by one second so that work posted after the start has run
        // before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView all = cities.findViewById(R.id.listview_all_city);
        // Row 0 of the all-city list is the one that carries the located city.
        return text(all.getAdapter().getView(0, null, all), R.id.tv_located_city);
    }

    @Test
    public void aPickedCityIsKeptInTheHistoryAndReloadsHomeForItsStation() {
        login("zhangsan");
        MainActivity main = main();
        // Drops the intents started so far, so nextStarted returns the one launched by the back
        // button.
        forgetStarted();
        tap(home(main).getView().findViewById(R.id.back_btn));
        // This intent is kept because it is both the request the result is delivered for and the
        // intent that opens the next visit.
        Intent open = nextStarted();
        SelectCityActivity cities = start(SelectCityActivity.class, open);

        ((EditText) cities.findViewById(R.id.et_search)).setText("hangz");
        // Typing "hangz" is expected to narrow the results to exactly one station.
        ListView results = cities.findViewById(R.id.listview_search_result);
        assertEquals(1, results.getAdapter().getCount());
        // Position 0 with id 0 stands for a tap on that single result row.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Stand.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("13", ((StationsInfo.DataBean) picked.getParcelableExtra("pick_city")).getFromDestId());

        // Delivers the picker's result to the main screen as the answer to the request it started.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, picked);
        Stand.idle();
        assertEquals("杭州", text(home(main).getView(), R.id.back_btn));
        ViewPager destinations = home(main).getView().findViewById(R.id.destination_pager);
        // The first page of the destination pager holds four entries for the new station.
        assertEquals(4, ((RecyclerView) destinations.getChildAt(0)).getAdapter().getItemCount());
        // every product tab reloads for the new station, the far ones too
        assertEquals("「示例号」上海-福冈-长崎 5晚6天", text(row(products(main, 4), 0), R.id.tv_name));

        // The next visit lists the pick under the history.
        ListView all = start(SelectCityActivity.class, open).findViewById(R.id.listview_all_city);
        // Row 0 is the located city, so the history grid is found in row 1.
        GridView history = all.getAdapter().getView(1, null, all).findViewById(R.id.gridview_citys);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("杭州", ((StationsInfo.DataBean) history.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aSpokenCityNameFiltersTheStations() {
        login("zhangsan");
        // The voice button is tapped with the record-audio permission already granted, and the
        // spoken words come from the property set next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("yyt.voice.words", "北京");
        SelectCityActivity cities = start(SelectCityActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        tap(cities.findViewById(R.id.iv_voice));
        // The spoken words land in the search field and filter the list exactly as typing does.
        assertEquals("北京", ((EditText) cities.findViewById(R.id.et_search)).getText().toString());
        ListView results = cities.findViewById(R.id.listview_search_result);
        assertEquals(1, results.getAdapter().getCount());
    }
}
