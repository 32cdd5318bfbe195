/*
 * Applies text colour and size spans to a TextView through one shared instance that is created on
 * first use. Each method builds a new SpannableString from the given string, so spans already on
 * the view are replaced rather than added to.
 */
package com.galtevan.yyt.holiday.detail.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galtevan.yyt.R;

public class SpanText {

    private static SpanText instance;

    /**
     * Created on the first call and reused on every later one.
     */
    public static SpanText getInstance() {
        if (instance == null) {
            instance = new SpanText();
        }
        return instance;
    }

    public void setColorSpan(TextView view, String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // With INCLUSIVE_EXCLUSIVE, text inserted at start takes the colour and text inserted at
        // end does not; start and end must lie within the text, or setSpan throws.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    public void setFirstCharAndRangeColor(TextView view, String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // The first character is coloured in addition to the range, so the text must not be empty.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    public void setSmallSizeSpan(Context context, TextView view, String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // Shrinks the first character and the last three to 12dp; for example, in "¥128起/人" that
        // is "¥" and "起/人" at indices 4 to 6, so the text needs at least three characters.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_aaaaaa));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A null view only skips setText; the spans are still built.
        if (view != null) {
            view.setText(spannableString);
        }
    }
}
