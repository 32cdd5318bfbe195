/*
 * A TextView that centres its left compound drawable together with its text. Before the normal
 * draw, onDraw shifts the canvas right by half of the width left over after the drawable, the
 * padding and the text. Only the left drawable is considered; without one the view draws as a
 * plain TextView.
 */
package com.galtevan.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                float drawableWidth = leftDrawable.getIntrinsicWidth();
                //测量文字显示内容的宽度
                float bodyWidth = getPaint().measureText(getText().toString());
                float dp = getCompoundDrawablePadding();

                //计算出drawable， padding，text的总共占用的空间长度
                float extralWidth = drawableWidth + bodyWidth + dp ;
                //控件长度减去（drawable， padding，text的总共占用的空间长度）得到剩余的空间距离，除以2，即控件居中后左边留下的确切距离。
                //控件长度 - 绘制长度 = 左边空缺距离 +右边空缺距离
                canvas.translate((getWidth() - extralWidth) / 2, 0);
            }
        }
        // The translation applies to everything super draws: with width 300, a 24 px icon, 100 px
        // of text and padding 8, 132 px are used and the content moves (300 - 132) / 2 = 84 px
        // right.
        super.onDraw(canvas);
    }
}
