/*
 * Robolectric tests of the customer tab's tour and product intentions, driven as a user would
 * through CustomerSteps and Stand. Each test logs in, changes or reads the seed data kept by the
 * StubServer, opens the tab or the CustomerPlatformActivity form, and then checks list rows,
 * toasts and the records the server stored. The form is opened from the intent the tab started,
 * read back with nextStarted(), so the extras checked are those the app really sends. Edits are
 * handed back to the tab with receiveResult, since Robolectric does not deliver activity results
 * by itself.
 */
package com.galtevan.yyt.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.pulltorefresh.PullToRefreshListView;
import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.customer.customer.CustomerFragment;
import com.galtevan.yyt.customer.customer.CustomerPlatformActivity;
import com.galtevan.yyt.customer.tourpurpose.ProducePurposeFragment;
import com.galtevan.yyt.customer.tourpurpose.TourPurposeFragment;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static com.galtevan.yyt.customer.CustomerSteps.confirm;
import static com.galtevan.yyt.customer.CustomerSteps.customerTab;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.customer.CustomerSteps.page;
import static com.galtevan.yyt.customer.CustomerSteps.row;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.customer.CustomerSteps.stored;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.customer.CustomerSteps.toast;
import static com.galtevan.yyt.customer.CustomerSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer tab's tour and product intentions (list, paging, search, delete, add, view, edit).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @BeforeClass
    public static void server() {
        // Touching the server once before any test creates it, so each test's login call finds it
        // ready.
        Stand.server();
    }

    private static ListView list(TourPurposeFragment page) {
        // The intention list sits inside a pull-to-refresh wrapper; the inner ListView is what
        // holds the adapter whose rows the tests read.
        return (ListView) ((PullToRefreshListView) page.getView().findViewById(R.id.tour_lv)).getRefreshableView();
    }

    @Test
    public void tourIntentionsArePagedGroupedByPersonSearchedAndDeleted() {
        StubServer s = login("zhangsan");
        JsonArray all = s.seed("customer").getAsJsonArray("travelIntentions");
        // Each copy clones the first seeded intention and gets its own id (7101 to 7108), name and
        // 11-digit phone, e.g. i = 3 gives 13700000003, enough records for a second page.
        for (int i = 1; i <= 8; i++) {
            JsonObject more = all.get(0).getAsJsonObject().deepCopy();
            more.addProperty("travelIntentionId", 7100 + i);
            more.addProperty("intendedPersonName", "客户" + i);
            more.addProperty("phoneNumber", "1370000000" + i);
            all.add(more);
        }
        // The page is read only after the seed edits above, so its first load already sees the
        // eight extra records.
        TourPurposeFragment tours = page(customerTab(), TourPurposeFragment.class);
        ListView list = list(tours);
        // The first load shows 10 rows; the pull-up below adds the remaining 2, giving 12.
        assertEquals(10, list.getAdapter().getCount());
        tours.onPullUpToRefresh(null);
        Stand.idle();
        // The list view is fetched again after each reload rather than reusing the earlier
        // reference.
        list = list(tours);
        assertEquals(12, list.getAdapter().getCount());
        // 陈明's two intentions come last, under one head.
        View first = row(list, 10), second = row(list, 11);
        assertEquals("陈明", text(first, R.id.tv_customer_name));
        assertEquals("男", text(first, R.id.tv_customer_sex));
        assertEquals("云南", text(first, R.id.tv_customter_piece));
        // Rows of the same person share one head: the first of the two shows ly_head and the
        // second hides it while still showing its own destination.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ly_head).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ly_head).getVisibility());
        assertEquals("三亚", text(second, R.id.tv_customter_piece));

        EditText search = tours.getView().findViewById(R.id.tour_search);
        search.setText("林");
        // The search runs on the keyboard's done action, not on each change of text.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Stand.idle();
        list = list(tours);
        assertEquals(1, list.getAdapter().getCount());
        View linfang = row(list, 0);
        assertEquals("林芳", text(linfang, R.id.tv_customer_name));
        assertEquals("女", text(linfang, R.id.tv_customer_sex));

        tap(linfang.findViewById(R.id.del));
        confirm();
        assertEquals("删除成功", toast());
        // The deleted row is intention 7003, which must be gone from the stored customer seed and
        // from the filtered list.
        assertNull(stored(s, "customer", "travelIntentions", "travelIntentionId", "7003"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void addTourIntentionChecksTheFormAndCanBeSentAgainAfterTheServerRefusedIt() {
        StubServer s = login("zhangsan");
        CustomerFragment customers = customerTab();
        CustomTopBar bar = customers.getView().findViewById(R.id.customtopbar);
        // The top bar's right button starts the form; the TYPE_ADD extra tells the form to open in
        // add-tour mode.
        tap(bar.rightButton);
        Intent add = nextStarted();
        assertEquals(CustomerPlatformActivity.TYPE.TYPE_ADD_TOUR_PURPOSE, add.getIntExtra(CustomerPlatformActivity.TYPE.TYPE_ADD, 0));
        CustomerPlatformActivity form = start(CustomerPlatformActivity.class, add);
        assertEquals("添加出游意向", ((CustomTopBar) form.findViewById(R.id.add_customtopbar)).getTitle());

        // The second checkbox chooses the sex stored as 2, checked below together with the rating
        // of 4 stored as intentionLabel.
        type(form, R.id.customer_name, "周航");
        tap(form.findViewById(R.id.add_checkbox2));
        // Ten digits, one short of a mobile number, so the form refuses it with the phone-number
        // toast before anything is sent.
        type(form, R.id.customer_tel, "1391111222");
        type(form, R.id.add_customtopbar_time, "2031-05-01");
        ((RatingBar) form.findViewById(R.id.customer_star)).setRating(4);
        tap(form.findViewById(R.id.customer_bottom));
        assertEquals("请正确填写手机号码", toast());

        // No destination: the server refuses, and the form may be sent again.
        type(form, R.id.customer_tel, "13911112222");
        // With a valid phone but no destination the request reaches the server and is refused, so
        // no record under this name is stored.
        tap(form.findViewById(R.id.customer_bottom));
        assertNull(stored(s, "customer", "travelIntentions", "intendedPersonName", "周航"));
        type(form, R.id.customer_place, "丽江");
        // The same form, without reopening, sends again once the destination is filled, which
        // shows the refusal left the button usable.
        tap(form.findViewById(R.id.customer_bottom));
        JsonObject added = stored(s, "customer", "travelIntentions", "intendedPersonName", "周航");
        assertNotNull(added);
        assertEquals(2, added.get("sex").getAsInt());
        assertEquals(4, added.get("intentionLabel").getAsInt());
        assertEquals("丽江", added.get("destination").getAsString());
        assertEquals("添加成功", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void theAddTourIntentionFormKeepsItsTitleWhenRecreated() {
        login("zhangsan");
        CustomTopBar bar = customerTab().getView().findViewById(R.id.customtopbar);
        tap(bar.rightButton);
        // An ActivityController is kept, not just the activity, because recreate() needs it.
        ActivityController<CustomerPlatformActivity> form = Robolectric.buildActivity(CustomerPlatformActivity.class, nextStarted()).setup();
        Stand.idle();
        // e.g. after a rotation
        form.recreate();
        Stand.idle();
        // The title is read from the recreated instance via form.get(), not from the one built
        // before the recreation.
        assertEquals("添加出游意向", ((CustomTopBar) form.get().findViewById(R.id.add_customtopbar)).getTitle());
    }

    @Test
    public void aTourIntentionIsViewedThenEditedAndTheRowShowsTheChange() {
        StubServer s = login("zhangsan");
        CustomerFragment customers = customerTab();
        TourPurposeFragment tours = page(customers, TourPurposeFragment.class);
        // Row 1 of the first page is the intention whose id the TYPE_WATCH extra carries, 7003.
        View linfang = row(list(tours), 1);
        tap(linfang.findViewById(R.id.custom_itemly));
        Intent watch = nextStarted();
        assertEquals(7003, watch.getIntExtra("TYPE_WATCH", 0));

        CustomerPlatformActivity form = start(CustomerPlatformActivity.class, watch);
        assertEquals("查看出游意向", ((CustomTopBar) form.findViewById(R.id.add_customtopbar)).getTitle());
        assertEquals("林芳", text(form, R.id.customer_name));
        assertEquals("日本", text(form, R.id.customer_place));
        assertTrue(((CheckBox) form.findViewById(R.id.add_checkbox2)).isChecked());
        // In view mode the bottom button reads as an edit button and the remark field is not
        // editable by touch.
        assertEquals("编辑", text(form, R.id.customer_bottom));
        assertTrue(!form.findViewById(R.id.custom_remark).isFocusableInTouchMode());

        // The first tap switches the same form into edit mode; the second tap, after the changes,
        // saves.
        tap(form.findViewById(R.id.customer_bottom));
        assertEquals("编辑出游意向", ((CustomTopBar) form.findViewById(R.id.add_customtopbar)).getTitle());
        assertEquals("保存", text(form, R.id.customer_bottom));
        ((RatingBar) form.findViewById(R.id.customer_star)).setRating(2);
        type(form, R.id.custom_remark, "改为秋季");
        tap(form.findViewById(R.id.customer_bottom));
        JsonObject saved = stored(s, "customer", "travelIntentions", "travelIntentionId", "7003");
        assertEquals(2, saved.get("intentionLabel").getAsInt());
        assertEquals("改为秋季", saved.get("remark").getAsString());
        assertEquals("保存成功", toast());
        // A save ends with result code 200, which the tab uses below to refresh the edited row.
        assertEquals(200, shadowOf(form).getResultCode());

        // Robolectric does not pass the result back on its own, so the test feeds the form's
        // result to the tab's activity with the request intent it started.
        shadowOf(customers.getActivity()).receiveResult(watch, 200, shadowOf(form).getResultIntent());
        Stand.idle();
        // The remark column of the same row, re-read from the list, now shows the saved text.
        assertEquals("改为秋季", text(row(list(tours), 1), R.id.tv_costomter_remark));
    }

    @Test
    public void aProductIntentionAddedFromARouteIsListedViewedAndDeleted() {
        StubServer s = login("zhangsan");
        // The form is opened here as a route's detail page would open it, with the product packed
        // as a Serializable under HolidayDetailData inside a bundle.
        IntentionAddVo vo = new IntentionAddVo();
        vo.setProductId("1002");
        vo.setBizCategoryId("15");
        vo.setProductName("千岛湖一日游");
        Bundle bundle = new Bundle();
        bundle.putSerializable("HolidayDetailData", vo);
        Intent add = new Intent().putExtra(CustomerPlatformActivity.TYPE.TYPE_ADD_2, bundle);
        CustomerPlatformActivity form = start(CustomerPlatformActivity.class, add);
        assertEquals("添加产品意向", ((CustomTopBar) form.findViewById(R.id.add_customtopbar)).getTitle());
        assertEquals("千岛湖一日游", text(form, R.id.custom_head));
        // For a product intention the line_tell row is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.line_tell).getVisibility());
        type(form, R.id.customer_name, "郑爽");
        tap(form.findViewById(R.id.add_checkbox1));
        type(form, R.id.customer_tel, "13922223333");
        type(form, R.id.add_customtopbar_time, "2031-06-01");
        tap(form.findViewById(R.id.customer_bottom));
        JsonObject added = stored(s, "customer", "productIntentions", "intendedPersonName", "郑爽");
        // The stored record takes its product id and category from the IntentionAddVo and its type
        // from the route.
        assertEquals("LINE", added.get("intentionType").getAsString());
        assertEquals("1002", added.get("productId").getAsString());
        assertEquals("15", added.get("categoryId").getAsString());

        ProducePurposeFragment products = page(customerTab(), ProducePurposeFragment.class);
        ListView list = (ListView) ((PullToRefreshListView) products.getView().findViewById(R.id.tour_lv)).getRefreshableView();
        // The new product intention joins two others and is listed first.
        assertEquals(3, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("郑爽", text(row, R.id.tv_customer_name));
        assertEquals("千岛湖一日游", text(row, R.id.tv_customter_piece));

        tap(row.findViewById(R.id.custom_itemly));
        Intent watch = nextStarted();
        CustomerPlatformActivity view = start(CustomerPlatformActivity.class, watch);
        assertEquals("查看产品意向", ((CustomTopBar) view.findViewById(R.id.add_customtopbar)).getTitle());
        assertEquals("千岛湖一日游", text(view, R.id.custom_head));
        assertEquals("13922223333", text(view, R.id.customer_tel));

        // The delete is tapped on the row bound before the view screen was opened; the list then
        // drops from 3 to 2.
        tap(row.findViewById(R.id.del));
        confirm();
        assertNull(stored(s, "customer", "productIntentions", "intendedPersonName", "郑爽"));
        assertEquals(2, list.getAdapter().getCount());
    }
}
