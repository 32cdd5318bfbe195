/*
 * An ImageView that, when the originWidth and originHeight XML attributes are both positive, takes
 * its width from the measure spec and derives its height from that ratio. When either attribute is
 * zero or missing, it falls back to the standard ImageView measurement.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtevan.base.R;

public class RatioImageView extends ImageView {
    /**
     * Filled from XML in readAttributes; the default of 0 turns off ratio sizing.
     */
    private int originWidth = 0;
    private int originHeight = 0;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        try {
            originWidth = a.getInt(R.styleable.RatioImageView_originWidth, 0);
            originHeight = a.getInt(R.styleable.RatioImageView_originHeight, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originWidth > 0 && originHeight > 0) {
            // Example: originWidth 16 and originHeight 9 with a width of 1080 give a ratio of
            // about 1.778, and the height becomes 1080 / 1.778, truncated to 607.
            float ratio = (float) originWidth / (float) originHeight;

            // The sizes are used whatever the spec mode is, so an AT_MOST or EXACTLY height is
            // replaced by the derived one.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // With a width of 0, the height from the spec is kept unchanged.
            if (width > 0) {
                height = (int) ((float) width / ratio);
            }

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only delegates to the superclass.
        super.onDetachedFromWindow();
    }
}
