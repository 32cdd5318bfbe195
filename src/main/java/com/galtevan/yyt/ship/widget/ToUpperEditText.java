package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ToUpperEditText extends AppCompatEditText{


    public ToUpperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This replaces the whole filter array, including any filter set from XML attributes such
        // as maxLength.
        setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(source)) {
                    String ret = source.toString();
                    // Typed or pasted text is uppercased and spaces are removed. An empty source,
                    // as in a deletion, passes through as "".
                    ret = ret.toUpperCase().replaceAll(" ","");
                    return ret;

                }else{
                    return "";
                }
            }
        } });
    }
}
