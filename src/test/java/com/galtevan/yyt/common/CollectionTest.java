/*
 * Exercises the product collection screens end to end against the stub server. Each test signs in
 * a freshly reset seeded user, then opens the list or the add form with the extras of ticket
 * product 3001, and works through taps and typing. Results are checked both on screen (rows,
 * visibility, toasts) and in the seed JSON under customer/productIntentions, so screen and stored
 * record must stay in step. Visit dates come from day(), relative to the real clock.
 */
package com.galtevan.yyt.common;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.base.widget.FlowTagLayout;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.common.collection.CollectionEditActivity;
import com.galtevan.yyt.common.collection.CollectionListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.galtevan.yyt.customer.CustomerSteps.confirm;
import static com.galtevan.yyt.Stand.login;
import static com.galtevan.yyt.Stand.nextStarted;
import static com.galtevan.yyt.Stand.start;
import static com.galtevan.yyt.customer.CustomerSteps.stored;
import static com.galtevan.yyt.Stand.tap;
import static com.galtevan.yyt.Stand.text;
import static com.galtevan.yyt.customer.CustomerSteps.toast;
import static com.galtevan.yyt.customer.CustomerSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The customers who collected a ticket or cruise product: list (current and expired), add, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    /**
     * Formats today plus the given days as yyyy-MM-dd: day(3) is three days ahead and day(-2) two
     * days back. The long constant makes the product a long, so large day counts do not overflow
     * int.
     */
    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * The title check below shows that product_name reaches the list's top bar.
     */
    private static CollectionListActivity list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class);
        intent.putExtra("productId", "3001");
        intent.putExtra("TYPE", "TICKET");
        intent.putExtra("product_name", "西湖游船 环湖票");
        return start(CollectionListActivity.class, intent);
    }

    /**
     * The add form's name key is productName rather than the list's product_name, and it also
     * takes categoryId.
     */
    private static CollectionEditActivity addForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionEditActivity.class);
        intent.putExtra("TYPE", "TICKET");
        intent.putExtra("productId", "3001");
        intent.putExtra("productName", "西湖游船 环湖票");
        intent.putExtra("categoryId", "11");
        return start(CollectionEditActivity.class, intent);
    }

    @Test
    public void collectorsAreListedWithTheExpiredOnesFoldedAndOneIsDeleted() {
        // login resets the server, so this test starts from the unchanged seed.
        StubServer s = login("zhangsan");
        CollectionListActivity list = list();
        assertEquals("西湖游船 环湖票", ((CustomTopBar) list.findViewById(R.id.ctb_ticket_collect)).getTitle());
        LinearLayout current = list.findViewById(R.id.ll_collect_list);
        // For this product the seed gives one current collector here and one expired one in the
        // folded section further down.
        assertEquals(1, current.getChildCount());
        View zhoujie = current.getChildAt(0);
        assertEquals("周杰", text(zhoujie, R.id.collect_name_item_tv));
        // Only the second star image is shown for this row, not the third.
        assertEquals(View.VISIBLE, zhoujie.findViewById(R.id.collect_star_2_item_iv).getVisibility());
        assertEquals(View.GONE, zhoujie.findViewById(R.id.collect_star_3_item_iv).getVisibility());
        // Tapping the row's header unfolds its details, where the ticket type appears.
        tap(zhoujie.findViewById(R.id.rl_collect_list));
        assertEquals(View.VISIBLE, zhoujie.findViewById(R.id.ll_collect_list_item).getVisibility());
        assertEquals("成人票", text(zhoujie, R.id.tv_collect_ticketType));

        assertEquals("1个已过期的收藏记录", text(list, R.id.collect_expire_number_tv));
        tap(list.findViewById(R.id.rl_collect_expire));
        LinearLayout expired = list.findViewById(R.id.ll_collect_list_expire);
        assertEquals(View.VISIBLE, expired.getVisibility());
        assertEquals("吴丽", text(expired.getChildAt(0), R.id.collect_name_item_tv));
        // Expired rows hide their edit action.
        assertEquals(View.GONE, expired.getChildAt(0).findViewById(R.id.tv_collect_compile).getVisibility());

        tap(zhoujie.findViewById(R.id.tv_collect_delete));
        // confirm() accepts the delete dialog. Afterwards record 8003 is gone from the seed and
        // its row from the list.
        confirm();
        assertEquals("删除成功", toast());
        assertNull(stored(s, "customer", "productIntentions", "productIntentionId", "8003"));
        assertEquals(0, current.getChildCount());
    }

    @Test
    public void aCollectionIsAddedWithARecentCompanionThenEdited() {
        StubServer s = login("zhangsan");
        CollectionEditActivity form = addForm();
        // Recent companions show as tags, and tapping the first one fills in both name and phone.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_collect_contacts).getVisibility());
        FlowTagLayout companions = form.findViewById(R.id.ftl_collect);
        assertEquals(2, companions.getChildCount());
        tap(companions.getChildAt(0));
        assertEquals("吴丽", text(form, R.id.et_collect_name));
        assertEquals("13500004444", text(form, R.id.et_collect_tel));
        // Ticket type 3 is stored as FAMILY. The date is typed straight into the date field as
        // yyyy-MM-dd.
        tap(form.findViewById(R.id.tv_collect_ticket_type_3));
        type(form, R.id.tv_collect_date, day(3));
        tap(form.findViewById(R.id.bt_collect_save));
        assertEquals("添加成功", toast());
        assertTrue(form.isFinishing());
        // The new record's id is unknown, so it is found by name and visit date. If nothing
        // matches, added stays null and the next line fails.
        JsonObject added = null;
        for (JsonElement e : s.seed("customer").getAsJsonArray("productIntentions")) {
            JsonObject i = e.getAsJsonObject();
            if ("吴丽".equals(i.get("intendedPersonName").getAsString()) && day(3).equals(i.get("visitTime").getAsString())) added = i;
        }
        assertEquals("TICKET", added.get("intentionType").getAsString());
        assertEquals("FAMILY", added.get("intentionTicketType").getAsString());
        assertEquals(1, added.get("sex").getAsInt());
        assertEquals(3, added.get("intentionLabel").getAsInt());

        CollectionListActivity list = list();
        LinearLayout current = list.findViewById(R.id.ll_collect_list);
        // After the add there are two current rows, and the one at index 1 is seeded record 8003,
        // the one opened for editing.
        assertEquals(2, current.getChildCount());
        tap(current.getChildAt(1).findViewById(R.id.tv_collect_compile));
        // The list starts the edit screen itself; the test takes that intent and starts it.
        CollectionEditActivity edit = start(CollectionEditActivity.class, nextStarted());
        assertEquals("编辑收藏", ((CustomTopBar) edit.findViewById(R.id.ctb_add_collect)).getTitle());
        assertEquals("周杰", text(edit, R.id.et_collect_name));
        // When editing, the phone field cannot take focus, so the phone cannot be changed there.
        assertFalse(edit.findViewById(R.id.et_collect_tel).isFocusable());
        // The new level 3 and the remark are written back into record 8003.
        tap(edit.findViewById(R.id.ll_collect_level_3));
        type(edit, R.id.et_collect_remark, "改下午场");
        tap(edit.findViewById(R.id.bt_collect_save));
        assertEquals("编辑成功", toast());
        JsonObject saved = stored(s, "customer", "productIntentions", "productIntentionId", "8003");
        assertEquals(3, saved.get("intentionLabel").getAsInt());
        assertEquals("改下午场", saved.get("remark").getAsString());
    }

    @Test
    public void aPastVisitDateIsRefusedAndACollectionDeletedMeanwhileIsReported() {
        StubServer s = login("zhangsan");
        CollectionEditActivity form = addForm();
        // A complete form with a visit date two days back is refused with a toast, stays open and
        // stores nothing.
        type(form, R.id.et_collect_name, "钱进");
        type(form, R.id.et_collect_tel, "13512345678");
        tap(form.findViewById(R.id.tv_collect_ticket_type_1));
        tap(form.findViewById(R.id.ll_collect_level_1));
        type(form, R.id.tv_collect_date, day(-2));
        tap(form.findViewById(R.id.bt_collect_save));
        assertEquals("出游日期不能小于当前日期", toast());
        assertFalse(form.isFinishing());
        assertNull(stored(s, "customer", "productIntentions", "intendedPersonName", "钱进"));

        CollectionListActivity list = list();
        View zhoujie = ((LinearLayout) list.findViewById(R.id.ll_collect_list)).getChildAt(0);
        // Removing record 8003 from the seed while the list still shows it makes the delete hit a
        // missing record. The server's error toast appears and the row stays.
        s.seed("customer").getAsJsonArray("productIntentions").remove(stored(s, "customer", "productIntentions", "productIntentionId", "8003"));
        tap(zhoujie.findViewById(R.id.tv_collect_delete));
        confirm();
        assertEquals("删除的产品收藏意向不存在", toast());
        assertEquals(1, ((LinearLayout) list.findViewById(R.id.ll_collect_list)).getChildCount());
    }
}
