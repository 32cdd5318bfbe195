/*
 * Prefixes any non-empty text given to this TextView with a yuan sign drawn at 70% of the text
 * size. Null or empty text, and text that already starts with the sign, pass through unchanged.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

/**
 * Price label: the amount it is given is shown after a smaller "¥" sign.
 */
public class LabelView extends AppCompatTextView {

    private static final String SIGN = "¥";

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The startsWith check keeps the sign from being doubled when the label's own spanned text
        // is set again, e.g. "12" becomes "¥12" once and stays that way.
        if (!TextUtils.isEmpty(text) && !text.toString().startsWith(SIGN)) {
            SpannableString price = new SpannableString(SIGN + text);
            // The span covers only the sign's characters, 0 to 1, so the amount keeps the full
            // text size.
            price.setSpan(new RelativeSizeSpan(0.7f), 0, SIGN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = price;
        }
        super.setText(text, type);
    }
}
