/*
 * Formats money given in fen as yuan strings with trailing zero decimals dropped, formats epoch
 * milliseconds as date strings, and builds SpannableStrings that color parts of a text pink. The
 * String and double overloads convert their input and pass it on to the numeric versions.
 */
package com.galtevan.base.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {

    public static final int colorPink = Color.parseColor("#FF0089");
    public static final int colorLightGray = Color.parseColor("#B3B3B3");
    public static final int colorGray = Color.parseColor("#888888");
    public static final int colorRed = Color.parseColor("#FF3333");

    /**
     * 格式化钱 输入的是分为单位的钱，输出的是元为单位的钱
     */
    public static String formatAmount(long amount) {
        // Examples: 1200 gives "12"; 1250 gives 125 * 1.0 / 10 = "12.5"; 1234 gives "12.34"; -150
        // gives "-1.5", because Java's remainder keeps the sign.
        if (amount % 100 == 0) {
            return String.valueOf(amount / 100);
        } else {
            if (amount % 10 == 0) {
                return String.valueOf(amount / 10 * 1.0 / 10);
            } else {
                return String.valueOf(amount * 1.0 / 100);
            }
        }
    }

    /**
     * 格式化钱 输入的是分为单位的钱，输出的是元为单位的钱
     */
    public static String formatAmount(int amount) {
        // Same steps as the long version; the double overload relies on this int form.
        if (amount % 100 == 0) {
            return String.valueOf(amount / 100);
        } else {
            if (amount % 10 == 0) {
                return String.valueOf(amount / 10 * 1.0 / 10);
            } else {
                return String.valueOf(amount * 1.0 / 100);
            }
        }
    }

    /**
     * The string must hold a whole number of fen, or Long.parseLong throws NumberFormatException;
     * null gives "".
     */
    public static String formatAmount(String amount) {
        if (amount == null) {
            return "";
        }

        return formatAmount(Long.parseLong(amount));
    }

    /**
     * Unlike the other overloads, the input is in yuan and is rounded to whole fen; for example,
     * 1.5 becomes 150 and then "1.5". The cast limits the result to the int range.
     */
    public static String formatAmount(double amount) {

        return formatAmount((int) Math.round(amount * 100));
    }

    /**
     * The string holds yuan and is parsed as a double; null gives "", and unparsable text throws
     * NumberFormatException.
     */
    public static String formatAmountDecimal(String amount) {
        if (amount == null) {
            return "";
        }

        return formatAmount(Double.parseDouble(amount));
    }


    /**
     * time must be non-null because it is unboxed; the date is formatted in the default time zone
     * and locale.
     */
    public static String formatDate(Long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(time));
    }

    public static String formatDateTime(Long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Null or empty counts become "0"; for example, ("2", null) gives the text with "x2" and "x0",
     * each colored pink from its "x" up to the double space, or to the end of the text for the
     * second count.
     */
    public static CharSequence highlightAdultChildCount(String adult, String child) {
        adult = TextUtils.isEmpty(adult) ? "0" : adult;
        child = TextUtils.isEmpty(child) ? "0" : child;
        String guestInfo = ("成人x" + adult + "  儿童x" + child).trim();
        SpannableString spannableString = new SpannableString(guestInfo);
        int aX = guestInfo.indexOf("x");
        int B = guestInfo.indexOf("  ");
        int bX = guestInfo.indexOf("x", aX + 1);
        ForegroundColorSpan spanA = new ForegroundColorSpan(FormatUtil.colorPink);
        ForegroundColorSpan spanB = new ForegroundColorSpan(FormatUtil.colorPink);
        spannableString.setSpan(spanA, aX, B, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanB, bX, guestInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only the first match inside the trimmed src is colored; substring must be non-null, and a
     * null src returns null.
     */
    public static CharSequence highlightSubstring(String src, String substring) {
        if (src == null) {
            return null;
        }

        src = src.trim();
        SpannableString spannableString = new SpannableString(src);
        int index = src.indexOf(substring);
        if (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(FormatUtil.colorPink), index, index + substring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
