/*
 * Robolectric tests of the holiday booking flow: product select, traveller filling and order
 * creation against the server from Stand.server(). openSelect opens the select page as the
 * calendar does, and copy opens it for an earlier order made by earlierOrder; next agrees to the
 * contract and returns the intent for FillTravelerActivity; openFill, openEdit and returnTo move
 * between the traveller list and a traveller's edit page. Each test depends on that order: select,
 * next, fill, then submit. click and type make taps and typing behave as on a device, with the
 * main looper idled and the activity focus set.
 */
package com.galtevan.yyt.holiday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.holiday.booking.agree.AgreementActivity;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.insurance.InsuranceSelectActivity;
import com.galtevan.yyt.holiday.booking.location.SelectLocationActivity;
import com.galtevan.yyt.holiday.booking.select.ProductSelectActivity;
import com.galtevan.yyt.holiday.booking.traveler.EditTravelerActivity;
import com.galtevan.yyt.holiday.booking.traveler.FillTravelerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OrderApi;
import stubserver.StubServer;

import static com.galtevan.yyt.holiday.HolidayDetailTest.day;
import static com.galtevan.yyt.holiday.HolidayDetailTest.find;
import static com.galtevan.yyt.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product select (options, counts, price, boarding points, insurance, contract), travellers with pinyin and
 * check info and order creation.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayBookingTest {

    @Before
    public void setUp() {
        // Every test starts logged in, since the select page and order creation act for the
        // logged-in user.
        Stand.login("zhangsan");
    }

    @Test
    public void selectOptionsCountsThePriceAndGoesOn() {
        ProductSelectActivity select = openSelect(day(7), 2, 0);
        // The page shows the date and the counts passed in by openSelect.
        assertEquals("出发日期：" + day(7), text(select, R.id.start_date));
        assertEquals("成人x2  儿童x0", text(select, R.id.person_count));
        // Two adults at 1690 and the default insurance at 10 each.
        assertEquals("¥3400", text(select, R.id.total_price));

        select.findViewById(R.id.additional_container).findViewById(R.id.add).performClick();
        Stand.idle();
        // Adding the additional item raises the total by 160, from 3400 to 3560.
        assertEquals("¥3560", text(select, R.id.total_price));
        select.findViewById(R.id.insuranceCheckBox).performClick();
        Stand.idle();
        // Unchecking the default insurance removes 10 for each of the two adults: 3560 − 20 =
        // 3540.
        assertEquals("¥3540", text(select, R.id.total_price));

        select.findViewById(R.id.price_detail).performClick();
        // The price breakdown opens in a dialog that lists the additional item by name.
        assertNotNull(find(dialogView(), "黄山玉屏索道往返"));

        // The order parameter holds the main goods and the added item in step with their relation
        // types, and its amount is 100 times the shown total: 3540 becomes 354000.
        CreateOrderParamVo param = next(select).getParcelableExtra("PARAM_CREATEORDER_PARAM");
        assertEquals(Arrays.asList("51101", "7001"), param.getGoodsIds());
        assertEquals(Arrays.asList("MAIN", "ADDITION"), param.getItemRelationVos());
        assertEquals(354000, (int) Double.parseDouble(param.getOrderAmount()));
    }

    @Test
    public void boardingPointAndInsuranceCanBeChanged() {
        ProductSelectActivity select = openSelect(day(7), 2, 0);
        select.findViewById(R.id.changeBoardLocation).performClick();
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());
        // The picker starts with the current boarding point, 71, selected.
        assertEquals("71", pick.getStringExtra("PARAM_DEFAULT_LOCATION"));
        SelectLocationActivity locations = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        AdapterView<?> list = (AdapterView<?>) locations.findViewById(R.id.location_list);
        assertEquals(3, list.getAdapter().getCount());
        // Choosing row 1 gives boarding point 72, which the order parameter carries below.
        list.performItemClick(null, 1, 1);
        // The picker's result is fed back by hand because Robolectric does not deliver it.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, shadowOf(locations).getResultIntent());
        assertEquals("杭州东站西广场", text(select, R.id.leaveLocation));

        select.findViewById(R.id.changeInsurance).performClick();
        Intent choose = shadowOf(select).getNextStartedActivity();
        assertEquals(InsuranceSelectActivity.class.getName(), choose.getComponent().getClassName());
        InsuranceSelectActivity insurances = Robolectric.buildActivity(InsuranceSelectActivity.class, choose).setup().get();
        // The row is the second ancestor of the text view whose text matches the insurance name.
        ViewGroup row = (ViewGroup) find(insurances.findViewById(R.id.listInsurances), "升级款").getParent().getParent();
        row.findViewById(R.id.insuranceSelect).performClick();
        click(insurances.findViewById(R.id.tvConfirm));
        shadowOf(select).receiveResult(choose, Activity.RESULT_OK, shadowOf(insurances).getResultIntent());
        Stand.idle();
        assertEquals("境内旅游意外险（升级款）", text(select, R.id.insuranceName));
        // The upgraded insurance costs 25 for each of the two adults: 3380 + 50 = 3430.
        assertEquals("¥3430", text(select, R.id.total_price));

        // The recount after the insurance change keeps the chosen boarding point.
        CreateOrderParamVo param = next(select).getParcelableExtra("PARAM_CREATEORDER_PARAM");
        assertEquals("72", param.getToBusId());
        // Goods 8002 appears in the goods list once the upgraded insurance is chosen.
        assertTrue(param.getGoodsIds().contains("8002"));
    }

    @Test
    public void nextNeedsTheAgreementAndTheContractOpens() {
        ProductSelectActivity select = openSelect(day(7), 2, 0);
        // Without agreeing first, next only shows a toast and starts nothing.
        select.findViewById(R.id.next_step).performClick();
        assertEquals("请先阅读并同意合同条款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());

        select.findViewById(R.id.contract_link).performClick();
        Stand.idle();
        AlertDialog contracts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, contracts.getListView().getAdapter().getCount());
        // The contract list has two entries; choosing the first opens AgreementActivity with the
        // contract's HTML, filled with the product name and departure date.
        contracts.getListView().performItemClick(null, 0, 0);
        Stand.idle();
        Intent agreement = shadowOf(select).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        String html = agreement.getStringExtra("data");
        assertTrue(html.contains("国内旅游合同"));
        assertTrue(html.contains("黄山风景区3日跟团游"));
        assertTrue(html.contains(day(7)));
    }

    @Test
    public void countPriceErrorKeepsTheScreenUsable() {
        // Six places are left on that date.
        ProductSelectActivity select = openSelect(day(9), 7, 0);
        // After the failed count the total is empty, yet next stays enabled with its usual text,
        // so the user can change the counts and go on.
        assertEquals("", text(select, R.id.total_price));
        assertEquals("下一步", text(select, R.id.next_step));
        assertTrue(select.findViewById(R.id.next_step).isEnabled());
    }

    @Test
    public void fillTravellersWithPinyinAndNoRepeatedId() {
        Activity fill = openFill(openSelect(day(7), 2, 0));
        ViewGroup slots = (ViewGroup) fill.findViewById(R.id.contacts);
        // One slot is shown per traveller, two for the two adults.
        assertEquals(2, slots.getChildCount());
        assertEquals(day(7), text(fill, R.id.startDate));

        EditTravelerActivity first = openEdit(fill, slots.getChildAt(0));
        type(first, R.id.cnName, "张伟");
        // Moving the focus onto the pinyin fields fills them from the Chinese name typed before.
        first.findViewById(R.id.enLastName).requestFocus();
        first.findViewById(R.id.enFirstName).requestFocus();
        assertEquals("zhang", text(first, R.id.enLastName));
        assertEquals("wei", text(first, R.id.enFirstName));
        click(first.findViewById(R.id.credentialsType));
        // Dismissing the ID-type dialog keeps the default type, the ID card.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("身份证", text(first, R.id.credentialsType));
        type(first, R.id.credentialsId, "330106198505051230");
        type(first, R.id.telephone, "13900001111");
        click(first.findViewById(R.id.save));
        returnTo(fill, first);
        // After the edit page's result is passed back, the first slot shows the saved name.
        assertNotNull(find(slots.getChildAt(0), "张伟"));

        // A polyphone asks for the reading; the same ID number as another traveller is refused.
        EditTravelerActivity second = openEdit(fill, slots.getChildAt(1));
        type(second, R.id.cnName, "单芳");
        second.findViewById(R.id.enLastName).requestFocus();
        View picker = dialogView();
        find(picker, "shan").performClick();
        // A polyphonic surname opens a picker; the chosen reading is put in the last-name field
        // once confirmed.
        picker.findViewById(R.id.tvPositive).performClick();
        assertEquals("shan", text(second, R.id.enLastName));
        click(second.findViewById(R.id.credentialsType));
        ShadowDialog.getLatestDialog().dismiss();
        // The same ID number as the first traveller is refused; a different one saves.
        type(second, R.id.credentialsId, "330106198505051230");
        click(second.findViewById(R.id.save));
        assertEquals("证件号码重复,请核对后提交", ShadowToast.getTextOfLatestToast());
        type(second, R.id.credentialsId, "11010519491231002X");
        click(second.findViewById(R.id.save));
        returnTo(fill, second);
        assertNotNull(find(slots.getChildAt(1), "单芳"));
    }

    @Test
    public void aNameWithASpaceStillFillsThePinyin() {
        Activity fill = openFill(openSelect(day(7), 1, 0));
        EditTravelerActivity edit = openEdit(fill, ((ViewGroup) fill.findViewById(R.id.contacts)).getChildAt(0));
        // A space inside the name does not stop the pinyin split into last and first names.
        type(edit, R.id.cnName, "张 伟");
        edit.findViewById(R.id.enLastName).requestFocus();
        edit.findViewById(R.id.enFirstName).requestFocus();
        assertEquals("zhang", text(edit, R.id.enLastName));
        assertEquals("wei", text(edit, R.id.enFirstName));
    }

    @Test
    public void theTravellersScreenRotatedStillShowsTheOrderAndChecksTheContact() {
        ActivityController<FillTravelerActivity> controller =
                Robolectric.buildActivity(FillTravelerActivity.class, next(openSelect(day(7), 2, 0))).setup();
        Stand.idle();
        // After recreation the date and the two slots still show, and submitting with no contact
        // is still refused.
        controller.recreate();
        Stand.idle();
        Activity fill = controller.get();
        assertEquals(day(7), text(fill, R.id.startDate));
        assertEquals(2, ((ViewGroup) fill.findViewById(R.id.contacts)).getChildCount());
        fill.findViewById(R.id.submitOrder).performClick();
        assertEquals("请输入正确的联系人姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiedOrderIsCheckedAndCreated() {
        // The earlier order has a contact and two travellers, one with an ID card and one with a
        // passport, for the copy to take over.
        JsonObject earlier = earlierOrder(1001, "杭州出发 黄山风景区3日跟团游", day(30), 2,
                "{personType:'CONTACT',fullName:'陈明',mobile:'13900002001',email:'chenming@mail.example'}",
                "{personType:'TRAVELLER',fullName:'陈明',mobile:'13900002001',idType:'ID_CARD',idNo:'330106198505051230',gender:'MAN'}",
                "{personType:'TRAVELLER',fullName:'林芳',lastName:'LIN',firstName:'FANG',idType:'HUZHAO',idNo:'E12345678',gender:'WOMAN'}");
        // A copy opens the select page from the order id and fills the counts and travellers from
        // it.
        ProductSelectActivity select = copy(earlier);
        // The order's date is no group date of the route, so the next open one is taken.
        assertEquals("出发日期：" + day(7), text(select, R.id.start_date));
        assertEquals("成人x2  儿童x0", text(select, R.id.person_count));

        Activity fill = openFill(select);
        assertEquals("陈明", text(fill, R.id.contactName));
        ViewGroup slots = (ViewGroup) fill.findViewById(R.id.contacts);
        // The second slot holds the second traveller of the copied order.
        assertNotNull(find(slots.getChildAt(1), "林芳"));
        // The order count is read before submitting so the check below proves one new order was
        // created.
        int before = Stand.server().orders.size();

        fill.findViewById(R.id.submitOrder).performClick();
        Stand.idle();
        // Submitting shows a check dialog with the cancellation terms and the travellers; its next
        // button creates the order.
        View check = dialogView();
        assertNotNull(find(check, "出发前7日以上取消"));
        assertNotNull(find(check, "出游人2"));
        check.findViewById(R.id.next).performClick();
        Stand.idle();

        assertEquals(before + 1, Stand.server().orders.size());
        JsonObject order = null;
        // Keeps the last order the loop visits, taken as the one just created.
        for (JsonObject o : Stand.server().orders.values()) order = o;
        assertEquals(1001, order.get("productId").getAsLong());
        assertEquals(day(7), order.get("visitDate").getAsString());
        assertEquals("WAIT_PAY", order.get("viewOrderStatus").getAsString());
        // Two adults and the default insurance for both.
        assertEquals(340000, order.get("oughtAmount").getAsLong());
        List<String> idTypes = new ArrayList<>();
        for (JsonElement p : order.getAsJsonArray("orderPersonList")) {
            if ("TRAVELLER".equals(p.getAsJsonObject().get("personType").getAsString())) {
                idTypes.add(p.getAsJsonObject().get("idType").getAsString());
            }
        }
        // The travellers keep their ID types from the copied order, in order.
        assertEquals(Arrays.asList("ID_CARD", "HUZHAO"), idTypes);

        // The next screen is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(pay.getBooleanExtra("can_to_pay", false));
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("CATEGORY_ROUTE", pay.getStringExtra("order_detail_category"));
    }

    @Test
    public void productNeedingConfirmationCreatesAnOrderToReview() {
        JsonObject earlier = earlierOrder(1003, "上海出发 日本东京大阪6日游", day(30), 1,
                "{personType:'CONTACT',fullName:'赵强',mobile:'13900002003',email:'zq@mail.example'}",
                "{personType:'TRAVELLER',fullName:'赵强',lastName:'ZHAO',firstName:'QIANG',idType:'HUZHAO',idNo:'E23456789'}");
        ProductSelectActivity select = copy(earlier);
        Activity fill = openFill(select);
        fill.findViewById(R.id.submitOrder).performClick();
        Stand.idle();
        dialogView().findViewById(R.id.next).performClick();
        Stand.idle();

        JsonObject order = null;
        for (JsonObject o : Stand.server().orders.values()) order = o;
        // The product needs confirmation, so the order waits for approval and the next screen may
        // not pay.
        assertEquals("WAIT_APPROVE", order.get("viewOrderStatus").getAsString());
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(review.getBooleanExtra("can_to_pay", true));
        assertEquals("上海出发 日本东京大阪6日游", review.getStringExtra("product_name"));
        assertEquals(day(30), review.getStringExtra("visit_date"));
        // The review screen gets the product name, date and adult count as strings.
        assertEquals("1", review.getStringExtra("adult_num"));
    }

    @Test
    public void submitRefusesMissingContactAndUnfilledTravellers() {
        Activity fill = openFill(openSelect(day(7), 1, 0));
        fill.findViewById(R.id.submitOrder).performClick();
        // A page with no contact is refused on its first tap.
        assertEquals("请输入正确的联系人姓名", ShadowToast.getTextOfLatestToast());

        // The submit button ignores a second tap for three seconds, so the next case uses a new page.
        fill = openFill(openSelect(day(7), 1, 0));
        type(fill, R.id.contactName, "陈明");
        type(fill, R.id.contactTelephone, "13900002001");
        type(fill, R.id.contactEmail, "chen@mail.example");
        fill.findViewById(R.id.submitOrder).performClick();
        Stand.idle();
        // With the contact filled but no traveller edited, submit asks for the traveller details.
        assertEquals("请编辑完善出游人信息！", ShadowToast.getTextOfLatestToast());
    }

    // ---- the app's own steps

    /** The product select page as the calendar opens it, for the first route of product 1001. */
    static ProductSelectActivity openSelect(String date, int adults, int children) {
        // The bundle mirrors the one the calendar sends: product and route ids, counts, copies and
        // the chosen group date; TYPE 2 marks a normal selection, not a copy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSelectActivity.class);
        Bundle data = new Bundle();
        data.putString("productId", "1001");
        data.putString("PRODUCTDESTID", "2001");
        data.putString("AUDLT_QUANTITY", "" + adults);
        data.putString("CHILD_QUANTITY", "" + children);
        data.putString("COPIES_QUANTITY", "1");
        data.putBoolean("IS_COPY", false);
        data.putString("COPIES_ADULT_BASE", "2");
        data.putString("COPIES_CHILD_BASE", "0");
        data.putString("LINE_ROUTE_ID", "1101");
        data.putString("GROUP_DATE", date);
        data.putInt("TYPE", 2);
        intent.putExtras(data);
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, intent).setup().get();
        // Idling lets the page's loading and price count finish before callers read it.
        Stand.idle();
        return select;
    }

    /** An earlier route order of the logged-in user, for copying: adults at the route's price, the given persons. */
    static JsonObject earlierOrder(long productId, String productName, String date, int adults, String... persons) {
        StubServer s = Stand.server();
        // The order gets the route category, then an adult item whose quantity is adults and the
        // given persons.
        JsonObject o = OrderApi.newOrder(s, s.user("zhangsan"), "CATEGORY_ROUTE", "CATEGORY_ROUTE_GROUP", productId,
                productName, date, 0, false);
        // Gson's JsonParser.parseString is lenient, so the single-quoted, unquoted-key JSON
        // strings used by the tests parse.
        o.getAsJsonArray("orderItemList").add(JsonParser.parseString("{suppGoodsName:'成人',quantity:" + adults + "}"));
        for (String person : persons) o.getAsJsonArray("orderPersonList").add(JsonParser.parseString(person));
        return o;
    }

    /** Copy order, as the order detail page starts it. */
    static ProductSelectActivity copy(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSelectActivity.class);
        // Only the order id and TYPE 1 are passed; the page loads the rest from the server.
        intent.putExtra("COPYORDER", order.get("orderId").getAsString());
        intent.putExtra("TYPE", 1);
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, intent).setup().get();
        Stand.idle();
        return select;
    }

    /** Agrees and taps next; returns the traveller page's intent. */
    static Intent next(ProductSelectActivity select) {
        // Agreeing first is needed, or next only shows a toast and starts nothing.
        select.findViewById(R.id.agree_check).performClick();
        select.findViewById(R.id.next_step).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        // Fails unless next led to the traveller page.
        assertEquals(FillTravelerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Activity openFill(ProductSelectActivity select) {
        // Each call starts from a fresh select page, so a second call in one test gives a new
        // traveller page.
        Activity fill = Robolectric.buildActivity(FillTravelerActivity.class, next(select)).setup().get();
        Stand.idle();
        return fill;
    }

    /** Taps a traveller slot (to fill, or edit when filled) and opens the edit page it asks for. */
    static EditTravelerActivity openEdit(Activity fill, View slot) {
        // An empty slot shows toFill; a filled one is opened through its edit button instead.
        View toFill = slot.findViewById(R.id.toFill);
        (toFill.isShown() ? toFill : slot.findViewById(R.id.edit)).performClick();
        Intent intent = shadowOf(fill).getNextStartedActivity();
        assertEquals(EditTravelerActivity.class.getName(), intent.getComponent().getClassName());
        // The edit page is built from the intent the traveller page started, so it gets the slot's
        // extras.
        return Robolectric.buildActivity(EditTravelerActivity.class, intent).setup().get();
    }

    /** Hands the edit page's result back to the traveller page. */
    static void returnTo(Activity fill, EditTravelerActivity edit) {
        // The edit page must have finished with its result before it is passed back.
        assertTrue(edit.isFinishing());
        // The edit page's own intent serves as the request intent; the code and data are those it
        // set.
        shadowOf(fill).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Taps a view whose click ButterKnife debounces; its re-enabling runs on the main looper. */
    static void click(View view) {
        // Idling the main looper after the tap runs the debounce's re-enabling, so the next click
        // is not ignored.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the focus on the field and fills it, as typing does (Robolectric keeps the activity's focus apart). */
    static void type(Activity activity, int id, String text) {
        // requestFocus alone does not move Robolectric's activity focus, so setCurrentFocus is set
        // too before the text is written.
        activity.findViewById(id).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the root view of the latest dialog, after checking it is still showing, so find can
     * look up its texts.
     */
    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is already dismissed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }
}
