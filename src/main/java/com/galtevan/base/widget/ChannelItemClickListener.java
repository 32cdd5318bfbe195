package com.galtevan.base.widget;

import android.view.View;

/**
 * Forwards a child's click to the ChannelView's item click listener.
 */
class ChannelItemClickListener implements View.OnClickListener {
    /**
     * channelView must be set before any click arrives. A null item listener on it is skipped.
     */
    ChannelView channelView;
    int position;

    @Override
    public void onClick(View v) {
        if(channelView.onItemClickListener != null){
            channelView.onItemClickListener.onItemClick(channelView,v,position);
        }
    }
}
