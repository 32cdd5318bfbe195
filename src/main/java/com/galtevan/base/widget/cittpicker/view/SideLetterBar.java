/*
 * Draws a vertical column of index labels, the three Chinese headers followed by A to Z, and turns
 * touches on it into label selections. Each label gets an equal slice of the view's height, and a
 * touch's y position picks the slice. The picked label is highlighted, passed to the
 * OnLetterChangedListener and echoed in an optional overlay TextView. selectedIndex is shared by
 * drawing and touch handling, and lifting or cancelling the touch clears it and hides the overlay.
 */
package com.galtevan.base.widget.cittpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtevan.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideLetterBar extends View {
    private OnLetterChangedListener letterChangedListener;
    //保留上一次点击的index,如果和本次相同就不重新赋值
    private int selectedIndex = -1;
    /**
     * This order is the top-to-bottom drawing order; letters is a mutable copy, so removing a
     * label moves every later one up a slot.
     */
    private static final String indexLabels[] = new String[]{"当前", "历史", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private TextView overlay;
    private boolean touching = false;

    private List<String> letters = new ArrayList<>(Arrays.asList(indexLabels));

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHistoryVisible(boolean visible) {
        if(!visible) {
            // Removes whatever sits at position 1, which is the history header while the list is
            // untouched; passing true does nothing, so a removed label is not restored.
            letters.remove(1);
            invalidate();
        }
    }

    public void setOverlay(TextView textView) {
        this.overlay = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(touching) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer slot height, e.g. a 580 px view with 29 labels gives 20 px per label; leftover
        // pixels stay empty at the bottom.
        int singleHeight = height / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(getResources().getColor(R.color.colorAccent));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.gray_deep));
            }
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of slot i, so in that example label 0 has its
            // baseline at y = 20.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // Resetting clears size, colour and anti-aliasing, which is why they are set again at
            // the top of every iteration.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = letterChangedListener;
        // Maps the touch to a slot: with height 580 and 29 labels, y = 100 gives 5, the label C. A
        // y at or past the height gives an index beyond the end, which the range checks below
        // skip, and a small negative y truncates to 0.
        final int c = (int) (y / getHeight() * letters.size());

        switch (action) {
            // Ending the touch clears the highlight and hides the overlay without notifying the
            // listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selectedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Only a change of slot is reported, so a touch that stays inside one label fires
                // once; with no listener set, the selection and overlay are not updated either.
                if (oldSelectedIndex != c) {
                    if (listener != null) {
                        if (c >= 0 && c < letters.size()) {
                            listener.onLetterChanged(letters.get(c));
                            selectedIndex = c;
                            invalidate();
                            if (overlay != null) {
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters.get(c));
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != c) {
                    if (listener != null) {
                        if (c >= 0 && c < letters.size()) {
                            listener.onLetterChanged(letters.get(c));
                            selectedIndex = c;
                            invalidate();
                            if (overlay != null) {
                                overlay.setVisibility(VISIBLE);
                                overlay.setText(letters.get(c));
                            }
                        }
                    }

                }
                break;
            default:
                break;
        }
        // Returning true without calling super keeps the whole gesture, from down to up, on this
        // view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterChangedListener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
