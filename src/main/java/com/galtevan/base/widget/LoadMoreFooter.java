/*
 * Builds a centred row in code, a small spinner followed by a grey label, that a load-more list
 * shows after its items. setState switches between loading, finished and no-more; unknown values
 * are ignored.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of LoadMoreRecyclerView. State 0 shows a spinner and "正在加载...", state 1 (load
 * finished) hides the row, state 2 shows "没有更多了" without the spinner.
 */
public class LoadMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NO_MORE = 2;

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 12dp to pixels, e.g. 24px at density 2.0. The same value is used for the row's
        // top and bottom padding and for the gap before the label.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                // The spinner is shown again here because STATE_NO_MORE hides it and
                // STATE_COMPLETE leaves it as it was.
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                // Only the whole row is hidden; the spinner and label keep their last state until
                // another state is set.
                setVisibility(GONE);
                break;
            case STATE_NO_MORE:
                progressBar.setVisibility(GONE);
                textView.setText("没有更多了");
                setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
