/*
 * A FrameLayout that inflates its own layout, holding a ViewPager and a "current/total" counter,
 * and drives both from the PagerAdapter given to setAdapter. setAdapter resets the position to
 * zero and attaches the adapter along with a scroll listener that rewrites the counter. It then
 * shows or hides the counter according to the page count.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

public class ImageBannerTexts extends FrameLayout {

    private Context context;
    private ViewPager viewPager;
    private FrameLayout bottomTags;
    private TextView numText;
    private TextView totalNumText;
    private PagerAdapter adapter;
    private LayoutInflater inflater;
    private int currentPosition;

    public ImageBannerTexts(Context context) {
        this(context, null);
    }

    public ImageBannerTexts(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the child views are looked up before any
     * setAdapter call can use them.
     */
    public ImageBannerTexts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the lookups below search among them.
        View root = inflater.inflate(R.layout.fragment_image_texts_banner,this);
        viewPager = (ViewPager) root.findViewById(R.id.vp_banner_content);
        bottomTags = (FrameLayout) root.findViewById(R.id.fl_buttom_tags);
        numText = (TextView) root.findViewById(R.id.tv_bottom_num);
        totalNumText = (TextView) root.findViewById(R.id.tv_bottom_total_num);
    }

    /**
     * Must run after construction, because both the scroll listener and updateIndicator read the
     * adapter stored here.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.currentPosition = 0;
        this.adapter = adapter;
        bindAdapter();
        updateIndicator();
    }

    private void bindAdapter() {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the scrolled position
                currentPosition = position;
                numText.setText(currentPosition + 1 + "");
                totalNumText.setText("/" + adapter.getCount());
            }
        });
    }

    private void updateIndicator() {
        // With zero or one page the counter is hidden. With three pages at position 0 it reads "1"
        // and "/3".
        if (adapter.getCount() <= 1) {
            bottomTags.setVisibility(View.GONE);
        } else {
            bottomTags.setVisibility(View.VISIBLE);
            numText.setText(currentPosition + 1 + "");
            totalNumText.setText("/" + adapter.getCount());
        }
    }


}
