/*
 * Upper-cases typed or pasted text and strips its spaces as it is entered, using one InputFilter
 * installed in the constructor; setFilters replaces the whole filter array, so this is the only
 * filter after construction.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ToUpperEditText extends AppCompatEditText{


    public ToUpperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input exactly as typed, which happens when it is
                // already upper-case with no spaces.
                if (!TextUtils.isEmpty(source)) {
                    String ret = source.subSequence(start, end).toString();
                    ret = ret.toUpperCase().replaceAll(" ","");
                    if (ret.contentEquals(source.subSequence(start, end))) {
                        return null;
                    }
                    // Spans are copied only when the length is unchanged, because removing spaces
                    // shifts offsets, e.g. ab c becomes ABC and is returned as a plain string.
                    if (source instanceof Spanned && ret.length() == end - start) {
                        SpannableString sp = new SpannableString(ret);
                        TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                        return sp;
                    }
                    return ret;

                }else{
                    // An empty source is a deletion, and returning empty text keeps it one.
                    return "";
                }
            }
        } });
    }
}
