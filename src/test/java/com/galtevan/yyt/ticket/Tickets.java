package com.galtevan.yyt.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.base.bean.InputTicketParam;
import com.galtevan.yyt.Stand;
import com.galtevan.yyt.ticket.bean.CalendarItemVo;
import com.galtevan.yyt.ticket.orderdeal.TicketOrderActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;

import stubserver.StubServer;

/**
 * The ticket tests' helpers: a logged-in store user on fresh server state, the booking arguments the calendar
 * hands on, and the texts a screen shows.
 */
final class Tickets {

    private Tickets() {
    }

    /** Fresh server state; zhangsan logs in through the app's AccountHelper, optionally without a permission. */
    static StubServer login(String deniedPermission) {
        return deniedPermission == null ? Stand.login("zhangsan") : Stand.login("zhangsan", deniedPermission);
    }

    /** The first weekday (weekday prices) from tomorrow on, as yyyy-MM-dd. */
    static String weekday() {
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) day = day.plusDays(1);
        return day.toString();
    }

    /** The calendar's arguments for a goods, as the detail screen builds them. */
    static Bundle goodsArgs(String productId, String goodsId) {
        InputTicketParam param = new InputTicketParam();
        param.setGoodsIds(goodsId);
        param.setBizCategoryId("11");
        param.setProductId(productId);
        param.setPayTarget("PREPAID");
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputTicketParam", param);
        bundle.putString("goodsId", goodsId);
        return bundle;
    }

    /** The order screen for a goods on a day, started as the calendar starts it after a date tap. */
    static TicketOrderActivity openOrder(String productId, String goodsId, String date, Serializable session) {
        Bundle args = goodsArgs(productId, goodsId);
        CalendarItemVo day = new CalendarItemVo();
        day.date = date;
        args.putSerializable("choseTicketTime", day);
        if (session != null) args.putSerializable("choseTimeAct", session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketOrderActivity.class);
        intent.putExtra("passToOrd", args);
        return Stand.start(TicketOrderActivity.class, intent);
    }

    /** The first shown TextView under root whose text is text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The message of the latest custom toast (T.showCustomToast). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.galtevan.yyt.R.id.toast_tv)).getText().toString();
    }
}
