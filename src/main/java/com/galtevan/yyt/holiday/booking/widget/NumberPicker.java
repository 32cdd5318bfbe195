/*
 * Stepper widget that picks a value from an int array by index. The add and reduce buttons move
 * currentIndex by step within minIndex..maxIndex. refresh then redraws the count, turns each
 * button off at its end of the range and reports the value at the current index to the listener.
 * Min, max and offset are all positions in the array, not the values themselves.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

public class NumberPicker extends LinearLayout implements View.OnClickListener
{
    /**
     * 可显示的数量范围
     */
    private int[] showRange;

    /**
     * 加号
     */
    private TextView addView;

    /**
     * 减少
     */
    private TextView reduceView;

    /**
     * 数量
     */
    private TextView countView;

    /**
     * 当前所指下标
     */
    private int currentIndex = 0;

    /**
     * 偏移量
     */
    private int step = 1;

    /**
     * 最大下标
     */
    private int maxIndex = Integer.MAX_VALUE;

    /**
     * 最小下标
     */
    private int minIndex = 0;


    /**
     * Called from every refresh, so it also hears values set in code, not only taps.
     */
    private OnNumberChange listener;

    public NumberPicker(Context context)
    {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_number_picker, this, true);

        reduceView = (TextView) view.findViewById(R.id.reduce);
        countView = (TextView) view.findViewById(R.id.count);
        addView = (TextView) view.findViewById(R.id.add);

        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    private void decrement()
    {
        // At the lower bound nothing changes, and there is no refresh and no listener call.
        if (currentIndex == minIndex)
        {
            currentIndex = minIndex;
        } else
        {
            // Moves by step positions. For example, step 2 from index 4 goes to index 2.
            currentIndex -= step;
            refresh();
        }
    }

    private void increment()
    {
        if (currentIndex == maxIndex)
        {
            currentIndex = maxIndex;
        } else
        {
            currentIndex += step;
            refresh();
        }
    }

    /**
     * 获取显示的数量范围
     */
    public int[] getShowRange()
    {
        return showRange;
    }

    /**
     * 设置要显示的数量范围
     */
    public void setShowRange(int[] range)
    {
        showRange = range;
        // Resets maxIndex to the last position and overrides any earlier setMax, so setMax must
        // come after this call to lower it. For example, range {0,1,2,3} gives maxIndex 3.
        maxIndex = showRange.length - 1;
        // refresh reads showRange[currentIndex], so the range must be set before any other call
        // that refreshes.
        refresh();
    }

    private void refresh()
    {
        countView.setText(String.valueOf(showRange[currentIndex]));

        if (currentIndex == minIndex)
        {
            reduceView.setEnabled(false);
        } else
        {
            reduceView.setEnabled(true);
        }
        if (currentIndex == maxIndex)
        {
            addView.setEnabled(false);
        } else
        {
            addView.setEnabled(true);
        }

        // Every refresh reports a value, so setShowRange and setCurValue notify the listener as
        // well as clicks.
        if (listener != null)
        {
            int val = showRange[currentIndex];
            listener.onNumberChanged(val);
        }
    }

    /**
     * 设置当前值
     *
     * @param value 当前值
     */
    public void setCurValue(int value) {
        if (showRange != null) {
            // Searches by value and keeps the last matching index. If no entry matches,
            // currentIndex stays as it was, but the view still refreshes. For example, range
            // {1,2,3} with value 2 gives index 1.
            for (int i = 0; i < showRange.length; i++) {
                if (showRange[i] == value) {
                    currentIndex = i;
                }
            }
        }
        refresh();
    }

    /**
     * 设置加、减数量 默认 1
     *
     * @param offset 加、减数量
     */
    public void setOffset(int offset)
    {
        step = offset;
    }

    /**
     * 设置最大下标
     *
     * @param max 最大下标
     */
    public void setMax(int max)
    {
        // For example, with four entries setMax(2) disables add once the third entry is reached.
        maxIndex = max;
    }

    /**
     * 设置最小下标
     *
     * @param min 最小下标
     */
    public void setMin(int min)
    {
        // Does not move currentIndex. It only changes where reduce stops and when the next refresh
        // disables it.
        minIndex = min;
    }

    public void setOnNumberChange(OnNumberChange listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add:
                increment();
                break;
            case R.id.reduce:
                decrement();
                break;
        }
    }

    public int getCount()
    {
        // Parses the displayed text and clamps it to the values at minIndex and maxIndex. For
        // example, range {0,1,2,5} with max 2 and displayed 5 returns 2.
        int count = Integer.parseInt(countView.getText().toString());
        if (count > showRange[maxIndex])
        {
            count = showRange[maxIndex];
        }
        if (count < showRange[minIndex])
        {
            count = showRange[minIndex];
        }
        return count;
    }

    public interface OnNumberChange
    {
        public void onNumberChanged(int value);
    }
}
