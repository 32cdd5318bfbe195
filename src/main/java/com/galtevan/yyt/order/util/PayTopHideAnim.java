/*
 * Animates a view's top padding from start to end and keeps the other paddings at their current
 * values on each frame; the constructor builds the animator, and startAnimation sets its duration
 * in milliseconds and runs it.
 */
package com.galtevan.yyt.order.util;

import android.animation.ValueAnimator;
import android.view.View;

public class PayTopHideAnim
{
    private ValueAnimator va = null;

    public PayTopHideAnim(final View view, int start, int end)
    {
        va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int h = (Integer) animation.getAnimatedValue();
                view.setPadding(view.getPaddingLeft(), h, view.getPaddingRight(), view.getPaddingBottom());
            }
        });
    }

    public void startAnimation(int duration)
    {
        va.setDuration(duration).start();
    }
}
