/*
 * Robolectric tests drive the holiday detail screen and its date-price calendar against the stub
 * server's seeded data. Each test logs in, opens the detail with openDetail, then clicks views
 * located by their text through find. A click that opens another screen is checked on the intent
 * that the shadow activity records. That screen is then built from the same intent so its extras
 * arrive as in the app. openCalendar, pickDate and day chain the booking path: the detail's book
 * button, then a calendar cell at a date relative to today, then submit. Stand.idle() follows the
 * steps whose loaded results the next assertion reads.
 */
package com.galtevan.yyt.holiday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.holiday.booking.select.ProductSelectActivity;
import com.galtevan.yyt.holiday.dateprice.DatePriceActivity;
import com.galtevan.yyt.holiday.dateprice.model.vo.CalendarItemVo;
import com.galtevan.yyt.holiday.dateprice.util.VacationUtil;
import com.galtevan.yyt.holiday.detail.HolidayDetailActivity;
import com.galtevan.yyt.holiday.detail.HolidayIntentionActivity;
import com.galtevan.yyt.holiday.detail.HolidayPopActivity;
import com.galtevan.yyt.holiday.detail.HolidayShowTextActivity;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.customer.CustomerSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route detail (itinerary, pop-ups, cost, notes, share, add intention) and the date-price calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayDetailTest {

    @Before
    public void setUp() {
        // Each test starts logged in as zhangsan; the intention test filters the seeded intentions
        // by this same user name, so the two must agree.
        Stand.login("zhangsan");
    }

    @Test
    public void detailShowsRouteItineraryAndScenicPopup() {
        // Product 1001 with destination 2001 is the seeded product most tests open; 9999 is used
        // below as a product the server does not know.
        HolidayDetailActivity activity = openDetail("1001", "2001");
        assertEquals("杭州出发 黄山风景区3日跟团游", text(activity, R.id.holiday_product_name));
        assertEquals("产品编号：1001", text(activity, R.id.tv_holiday_product));
        // The lowest adult price of all dates, in yuan per person.
        assertEquals("¥1690起/人", text(activity, R.id.holiday_product_price));
        // The route tabs are shown; the test later switches to the second route and expects a
        // different date count.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_route).getVisibility());
        // Three dates of the first route and the "more" cell.
        assertEquals(4, ((AdapterView<?>) activity.findViewById(R.id.date_gridview)).getAdapter().getCount());
        // find returns null when no shown TextView under the section contains the text, so
        // assertNotNull checks both presence and visibility.
        assertNotNull(find(activity.findViewById(R.id.fragment_cost), "往返空调旅游大巴；黄山风景区首道门票"));
        assertNotNull(find(activity.findViewById(R.id.fragment_notice), "退改规则"));

        // The itinerary lists the days; a scenic spot opens its pop-up.
        View travel = activity.findViewById(R.id.fragment_travel);
        assertNotNull(find(travel, "第三天"));
        // The scenic spot's name is clickable, and the pop-up is a separate activity, so its
        // intent is read back from the shadow.
        find(travel, "黄山风景区（前山）").performClick();
        Stand.idle();
        Intent pop = shadowOf(activity).getNextStartedActivity();
        assertEquals(HolidayPopActivity.class.getName(), pop.getComponent().getClassName());
        // Robolectric records started intents without launching them; building the pop-up from
        // that intent gives it the extras the detail put in.
        HolidayPopActivity popActivity = Robolectric.buildActivity(HolidayPopActivity.class, pop).setup().get();
        assertEquals("黄山风景区（前山）", text(popActivity, R.id.holiday_pop_name));
        assertEquals("开放时间：06:30-17:30", text(popActivity, R.id.holiday_pop_time));
        assertEquals("景点简介", text(popActivity, R.id.holiday_brief_introduction));

        // The second route's tab shows its own dates.
        ((View) find(activity.findViewById(R.id.multi_route), "慢游4日").getParent()).performClick();
        // After the switch the grid holds 2 cells instead of the first route's 4, so the adapter
        // reflects the selected route.
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.date_gridview)).getAdapter().getCount());
    }

    @Test
    public void detailSharesAndAddsIntentionAndShowsAllBusStops() {
        HolidayDetailActivity activity = openDetail("1001", "2001");
        // The intention button is located by its text inside the top bar, like the share button
        // below.
        TextView addIntention = find(activity.findViewById(R.id.custom_topbar), "意向");
        addIntention.performClick();
        Intent intention = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerPlatformActivity.class.getName(), intention.getComponent().getClassName());
        // The detail packs an IntentionAddVo in a bundle under "TYPE_ADD_2" with key
        // "HolidayDetailData"; it carries product id 1001 and biz category "15".
        IntentionAddVo vo = (IntentionAddVo) intention.getBundleExtra("TYPE_ADD_2").getSerializable("HolidayDetailData");
        assertEquals("1001", vo.getProductId());
        assertEquals("15", vo.getBizCategoryId());
        // A customer saved there shows in the detail's own list on return.
        CustomerPlatformActivity form = Stand.start(CustomerPlatformActivity.class, intention);
        type(form, R.id.customer_name, "郑爽");
        type(form, R.id.customer_tel, "13922223333");
        type(form, R.id.add_customtopbar_time, "2031-06-01");
        Stand.tap(form.findViewById(R.id.customer_bottom));
        // receiveResult hands the form's result code and data back to the detail as the result of
        // the request that started the form, which is what makes the new customer appear in the
        // detail's list.
        shadowOf(activity).receiveResult(intention, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Stand.idle();
        assertNotNull(find(activity.findViewById(R.id.fragment_intention), "郑爽"));

        find(activity.findViewById(R.id.custom_topbar), "分享").performClick();
        // Sharing starts a chooser; the actual send intent sits inside it as EXTRA_INTENT, and its
        // text carries the route page link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("route_1001.html"));

        // Three pick-up points: two inline, all of them on the text page.
        find(activity.findViewById(R.id.fragment_travel), "查看全部上车点").performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        // The text page is built from the recorded intent so it lists every pick-up point, not
        // just the inline ones.
        HolidayShowTextActivity page = Robolectric.buildActivity(HolidayShowTextActivity.class, all).setup().get();
        assertEquals("上车集合点", text(page, R.id.show_text_title));
        assertNotNull(find(page.findViewById(R.id.show_text_container), "杭州萧山汽车站"));
    }

    @Test
    public void interestedCustomersAreListedAndCalled() {
        // The user's product intentions for the product, as the customer part keeps them.
        List<String> names = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        // Expected names and phone URIs come from the seed itself, so the test follows whatever
        // intentions are seeded for product 1001 and user zhangsan.
        for (JsonElement e : Stand.server().seed("customer").getAsJsonArray("productIntentions")) {
            JsonObject i = e.getAsJsonObject();
            if ("1001".equals(i.get("productId").getAsString()) && "zhangsan".equals(i.get("userName").getAsString())) {
                names.add(i.get("intendedPersonName").getAsString());
                phones.add("tel:" + i.get("phoneNumber").getAsString());
            }
        }
        // An empty match would make names.get(0) throw, so the seed is required to hold at least
        // one intention.
        assertTrue(names.size() > 0);
        HolidayDetailActivity activity = openDetail("1001", "2001");
        View section = activity.findViewById(R.id.fragment_intention);
        assertNotNull(find(section, names.get(0)));
        ((AdapterView<?>) section.findViewById(R.id.cs_list)).performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is checked against all matching phones, so the assertion holds whichever
        // matching customer sits in row 0.
        assertTrue(phones.contains(call.getDataString()));

        // The full intention list is opened directly with a productId extra instead of through a
        // click on the detail.
        Intent all = new Intent(activity, HolidayIntentionActivity.class).putExtra("productId", "1001");
        HolidayIntentionActivity list = Robolectric.buildActivity(HolidayIntentionActivity.class, all).setup().get();
        Stand.idle();
        assertNotNull(find(list.findViewById(R.id.intention_list), names.get(0)));
    }

    @Test
    public void unknownProductShowsTheServerMessage() {
        // For an unknown product the server's error text is shown inside the outer detail layout
        // instead of product content.
        HolidayDetailActivity activity = openDetail("9999", "1");
        assertNotNull(find(activity.findViewById(R.id.holiday_detail_outer), "产品不存在"));
    }

    @Test
    public void calendarMarksHolidaysAndOpensProductSelect() {
        // day(7) gives the date seven days ahead as yyyy-MM-dd; substring(5) drops the year and
        // hyphen, leaving the MM-dd key the holiday entry uses as "md".
        String date = day(7);
        JsonObject holiday = new JsonObject();
        holiday.addProperty("md", date.substring(5));
        holiday.addProperty("name", "");
        holiday.addProperty("flag", "休");
        // The entry is added to the seeded vacations before anything fetches them, so the fetch
        // below returns it.
        Stand.server().seed("holiday").getAsJsonArray("vacations").add(holiday);

        HolidayDetailActivity detail = openDetail("1001", "2001");
        // The vacations are fetched explicitly and the queue drained, so the flag is in place
        // before the calendar builds its cells.
        VacationUtil.getInstance().fetchVacations(detail);
        Stand.idle();
        Activity calendar = openCalendar(detail);
        View cell = pickDate(calendar, date);
        assertEquals("休", ((TextView) cell.findViewById(R.id.date_price_rest)).getText().toString());
        assertEquals("¥1690/人", text(calendar, R.id.tv_adult_price));
        // The adult count starts at 2; one plus tap makes 3, which is the AUDLT_QUANTITY string
        // passed to product select below.
        assertEquals("2", text(calendar, R.id.tv_adult_number));
        calendar.findViewById(R.id.img_adult_plus).performClick();
        calendar.findViewById(R.id.submit_date_price).performClick();

        Intent select = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ProductSelectActivity.class.getName(), select.getComponent().getClassName());
        Bundle extras = select.getExtras();
        // The product-select intent carries TYPE 2, the product, route 1101, the picked date in
        // the same yyyy-MM-dd form as day(), and the adult count as strings.
        assertEquals(2, extras.getInt("TYPE"));
        assertEquals("1001", extras.getString("productId"));
        assertEquals("1101", extras.getString("LINE_ROUTE_ID"));
        assertEquals(date, extras.getString("GROUP_DATE"));
        assertEquals("3", extras.getString("AUDLT_QUANTITY"));
    }

    @Test
    public void calendarRefusesSoldOutDatesAndTooManyPeople() {
        Activity calendar = openCalendar(openDetail("1001", "2001"));
        // Submitting before a date is picked only shows a toast asking for a departure date.
        calendar.findViewById(R.id.submit_date_price).performClick();
        assertEquals("请选择出发日期", ShadowToast.getTextOfLatestToast());

        // The date sixteen days ahead is seeded as sold out, so submitting it shows the sold-out
        // toast.
        pickDate(calendar, day(16));
        calendar.findViewById(R.id.submit_date_price).performClick();
        assertEquals("已售罄，请重新选择出发日期", ShadowToast.getTextOfLatestToast());

        // Six places left; two adults and five children are too many.
        pickDate(calendar, day(9));
        // Five taps leave the children count at 4, so the counter stops there for this date.
        for (int i = 0; i < 5; i++) calendar.findViewById(R.id.img_children_plus).performClick();
        assertEquals("4", text(calendar, R.id.tv_children_number));
        calendar.findViewById(R.id.img_adult_plus).performClick();
        calendar.findViewById(R.id.img_adult_plus).performClick();
        // With four children and two more adults the total exceeds the six places left, and submit
        // shows the stock toast.
        calendar.findViewById(R.id.submit_date_price).performClick();
        assertEquals("所选数量大于当前库存，请更换出发日期", ShadowToast.getTextOfLatestToast());
        // No screen is started on any of the three refusals.
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }

    // ---- the app's own steps

    static HolidayDetailActivity openDetail(String productId, String productDestId) {
        // The application is the intent's context because no activity exists yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HolidayDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("PRODUCTDESTID", productDestId);
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views exist and isShown() can be true.
        HolidayDetailActivity activity = Robolectric.buildActivity(HolidayDetailActivity.class, intent).setup().get();
        Stand.idle();
        return activity;
    }

    /** Book now on the detail page, as the user does. */
    static Activity openCalendar(HolidayDetailActivity detail) {
        detail.findViewById(R.id.book_now).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DatePriceActivity.class.getName(), intent.getComponent().getClassName());
        Activity calendar = Robolectric.buildActivity(DatePriceActivity.class, intent).setup().get();
        Stand.idle();
        return calendar;
    }

    /** Taps the calendar cell of date and returns the cell's view. */
    static View pickDate(Activity calendar, String date) {
        // scroll_layout holds one child per month, each with its own grid, and the search runs
        // through the months in order.
        ViewGroup months = (ViewGroup) calendar.findViewById(R.id.scroll_layout);
        for (int m = 0; m < months.getChildCount(); m++) {
            AdapterView<?> grid = (AdapterView<?>) months.getChildAt(m).findViewById(R.id.date_price_calendar_grid);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // A cell matches when its CalendarItemVo.date equals the string, so the date must
                // be in the same yyyy-MM-dd form that day() produces.
                if (date.equals(((CalendarItemVo) grid.getAdapter().getItem(i)).date)) {
                    grid.performItemClick(null, i, i);
                    // getView with no convertView builds a fresh cell from the adapter's state
                    // after the click, which is where the rest-day label is read.
                    return grid.getAdapter().getView(i, null, grid);
                }
            }
        }
        // The test fails when no month grid holds the date, for example when the calendar's range
        // does not reach it.
        throw new AssertionError("no calendar cell for " + date);
    }

    static String day(int days) {
        // Calendar.add rolls over month ends, so a date near the end of a month plus seven days
        // lands in the next month's grid.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        // The format uses the default locale and time zone, the same ones Calendar.getInstance()
        // used.
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** The first shown TextView under root whose text contains part. */
    static TextView find(View root, String part) {
        // A node matches only when it is a TextView, is shown with all its ancestors, and contains
        // the text; it is checked before its children.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first in child order and stops at the first match, so an
                // earlier sibling wins over a later one.
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        // Null lets callers assert presence; calling a method on it throws instead.
        return null;
    }
}
