/*
 * Opens a route order's detail for a seeded order and taps its first operation to capture the
 * contract screen's intent. It then builds that screen and reads the PDF view's text to see which
 * contract file is shown. The contract names sit in a recycler view that creates its rows only in
 * a layout pass, so the test lays the window out at 1080 by 1920 before clicking the second name.
 */
package com.galtevan.yyt.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.galtevan.yyt.Stand;
import com.galtevan.yyt.order.detail.LookContractActivity;
import com.galtevan.yyt.order.detail.OrderDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order's contracts, downloaded as PDF files and shown one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    @BeforeClass
    public static void server() {
        Stand.server();
    }

    @Test
    public void contractsOfAHolidayOrderOpenOneByOne() {
        Stand.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_detail_category", "CATEGORY_ROUTE");
        intent.putExtra("orderId", "900001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Stand.idle();
        // Operation 0 of this order's grid opens its contracts.
        Orders.tapRow((GridView) detail.findViewById(R.id.gv_operate_order), 0);
        Intent contracts = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookContractActivity.class.getName(), contracts.getComponent().getClassName());

        LookContractActivity a = Robolectric.buildActivity(LookContractActivity.class, contracts).setup().get();
        Stand.idle();
        View pdf = a.findViewById(R.id.pdfView);
        // The PDF view's text holds the file name and the page indicator, here the first
        // contract's file on one page.
        assertEquals("9000011.pdf\n第 1 / 1 页", Orders.texts(pdf).trim());

        RecyclerView names = a.findViewById(R.id.rv_top_title);
        View root = a.getWindow().getDecorView();
        // Without a measure and layout pass the recycler view has no child rows for getChildAt to
        // return.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(Orders.texts(names).startsWith("旅游合同\n安全告知书"));
        // Clicking the second name loads the second contract's file into the same PDF view.
        names.getChildAt(1).performClick();
        Stand.idle();
        assertEquals("9000012.pdf\n第 1 / 1 页", Orders.texts(pdf).trim());
    }
}
