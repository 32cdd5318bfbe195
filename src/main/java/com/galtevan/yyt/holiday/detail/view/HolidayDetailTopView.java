/*
 * Shows a pager of top images with a sliding indicator bar whose width is the screen width divided
 * by the page count. setAdapter and then setupPager must run before use; setupPager attaches the
 * adapter and listeners and sizes the bar. During a drag PagerTouch moves the bar by the drag
 * distance divided by the page count, and when the pager settles PageChange animates it to the
 * current page's slot. indicatorOffset is shared by both listeners and setViewPagerItem and holds
 * where the last animation left the bar, so each new animation starts from there.
 */
package com.galtevan.yyt.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtevan.util.MobileUtil;
import com.galtevan.yyt.R;

public class HolidayDetailTopView extends FrameLayout {

    private Context context;
    private View rootView;
    private ViewPager viewPager;
    private ImageView indicator;
    private PagerAdapter adapter;
    private int screenWidth;
    private int itemWidth;
    private int pageCount;
    /**
     * Horizontal translation of the bar, in px, from its laid-out position as of the last
     * animation.
     */
    private int indicatorOffset;
    /**
     * Raw x of the previous touch point, advanced on each move so every step measures only its new
     * distance.
     */
    private int downX;
    /**
     * Raw x where the touch went down, kept to measure the whole drag on release.
     */
    private int downRawX;
    private int moveDistance;
    private int peekWidth;
    private boolean scrollEnabled = false;
    private boolean loopEnabled = false;

    int selectedPage = 0;
    OnTabClick tabClickListener;

    public HolidayDetailTopView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public HolidayDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public HolidayDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.route_detail_top_view, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.top_viewpager);
        // Keeps up to three pages loaded on each side of the current one.
        viewPager.setOffscreenPageLimit(3);
        indicator = (ImageView) rootView.findViewById(R.id.indicator);
        // The context must be an Activity, or this cast throws.
        screenWidth = MobileUtil.getScreenWidth((Activity) context);
        peekWidth = screenWidth * 2 / 5;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setupPager() {
        if(adapter != null) {
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageChange());
            viewPager.setOnTouchListener(new PagerTouch());
            pageCount = adapter.getCount();
            // Example: a 1080 px screen with 4 pages gives a 270 px slot per page; the adapter
            // must report at least one page, because the width is divided by the count.
            itemWidth = screenWidth / pageCount;

            // With a single page the bar keeps its layout appearance.
            if (pageCount > 1) {
                indicator.setBackgroundResource(R.drawable.tab);
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = itemWidth;
                params.height = MobileUtil.dipToPx(context, 3);
                indicator.setLayoutParams(params);
            }
        }
    }

    class PagerTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downRawX = (int) event.getRawX();
                    // Each touch starts with the bar offset at the current page's slot.
                    indicatorOffset = viewPager.getCurrentItem() * itemWidth;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves left, toward the next page.
                    int offset = (int) (downX - event.getRawX());
                    // Dragging beyond the last page or before the first one leaves the bar still.
                    if(viewPager.getCurrentItem() == pageCount -1 && offset > 0 ||
                            viewPager.getCurrentItem() == 0 && offset < 0) {
                        break;
                    }
                    // Example: 4 pages and a 40 px drag to the left slide the bar 10 px right,
                    // over 40 ms.
                    TranslateAnimation animation = new TranslateAnimation(
                            indicatorOffset,
                            indicatorOffset + offset / pageCount, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(Math.abs(offset));
                    indicator.startAnimation(animation);
                    // Integer division means each move shorter than pageCount px, such as 3 px
                    // with 4 pages, adds nothing.
                    indicatorOffset += offset/pageCount;
                    downX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    moveDistance = (int) (downRawX - event.getRawX());
                    selectedPage = viewPager.getCurrentItem();
                    break;
            }
            // Returns false so the pager still handles the touch itself.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down position for every touch in this frame before any child handles
                // it.
                downX = (int) ev.getRawX();
                downRawX = (int) ev.getRawX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(indicator != null) {
                if(tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }

                // With looping on, reaching the last page jumps back one; for example, with 5
                // pages, page 4 returns to page 3.
                if(loopEnabled && position == pageCount - 1 && pageCount > 1) {
                    setViewPagerItem(pageCount - 2);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The target subtracts indicator.getLeft() so it is relative to the bar's laid-out
            // position.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // 动态设置游标偏移
                TranslateAnimation animation = new TranslateAnimation(
                        indicatorOffset,
                        (viewPager.getCurrentItem() * itemWidth)
                                - indicator.getLeft(), 0, 0);
                animation.setFillAfter(true);
                int transitionDistance = Math.abs((viewPager.getCurrentItem() * itemWidth)
                        - indicator.getLeft() - indicatorOffset);
                // Example with a 270 px slot: a 300 px move lasts 67 ms, while a 100 px move lasts
                // 100 ms, one millisecond per pixel.
                animation.setDuration(transitionDistance > (itemWidth / 2) ? itemWidth / 4 : transitionDistance);
                indicator.startAnimation(animation);
                // Snaps the stored offset to the page slot, dropping any rounding left over from
                // the drag.
                indicatorOffset = viewPager.getCurrentItem() * itemWidth;
            }
        }
    }

    public void setViewPagerItem(int position) {
        viewPager.setCurrentItem(position);
        // The animation starts from 0 rather than indicatorOffset, so the bar restarts from its
        // laid-out position before sliding.
        TranslateAnimation animation = new TranslateAnimation(
                0,
                (itemWidth * position)
                        - indicator.getLeft(), 0, 0);
        animation.setFillAfter(true);
        int transitionDistance = Math.abs((itemWidth * position)
                - indicator.getLeft());
        animation.setDuration(transitionDistance > (itemWidth / 2) ? itemWidth / 4 : transitionDistance);
        indicator.startAnimation(animation);
        indicatorOffset = itemWidth * position;
    }

    public void setOntabClickListener(OnTabClick listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClick {
        void onTabClick(int position);
    }
}
