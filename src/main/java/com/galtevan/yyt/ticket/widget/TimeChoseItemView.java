/*
 * Shows one session choice as a tappable label styled from the bean's isChose flag: white text on
 * main_color when chosen, bg_black text on the c8c8c8_stroke_shape background otherwise. A tap
 * restyles the label as chosen, sets isChose on the bean it was given and passes that bean to the
 * listener. The listener is called without a null check, so it must be set before the first tap.
 * Nothing here ever unselects a label.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TimeSessionInfos;

public class TimeChoseItemView extends FrameLayout {

    private TimeSessionInfos.actInfoBeans.ActInfoBeansBean sessionInfo;

    private TextView label;
    private OnItemLintener itemListener;

    public TimeChoseItemView(Context context, TimeSessionInfos.actInfoBeans.ActInfoBeansBean sessionInfo) {
        super(context);
        this.sessionInfo = sessionInfo;

        LayoutInflater.from(context).inflate(R.layout.timechose_item, this, true);
        label = (TextView) findViewById(R.id.chosetime);
        label.setText(this.sessionInfo.getDisplayActName());
        if (this.sessionInfo.isChose) {
            label.setTextColor(getResources().getColor(R.color.white));
            label.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            label.setTextColor(getResources().getColor(R.color.bg_black));
            label.setBackgroundResource(R.drawable.c8c8c8_stroke_shape);
        }
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                label.setTextColor(getResources().getColor(R.color.white));
                label.setBackgroundColor(getResources().getColor(R.color.main_color));
                // The flag is written on the caller's bean object, so a view built from that bean
                // later starts in the chosen style.
                TimeChoseItemView.this.sessionInfo.isChose = true;
                itemListener.onItemSelected(TimeChoseItemView.this.sessionInfo);
            }
        });
    }

    public void setOnItemLintener(OnItemLintener itemLintener) {
        this.itemListener = itemLintener;
    }

    public interface OnItemLintener {
        void onItemSelected(TimeSessionInfos.actInfoBeans.ActInfoBeansBean sessionInfo);
    }
}
