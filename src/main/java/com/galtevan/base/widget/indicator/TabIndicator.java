/*
 * Draws a horizontal row of radio-button tabs bound to a ViewPager, with a sliding bar indicator
 * and, in triangle form, a small triangle marker. setViewPager makes this view the pager's page
 * listener and an adapter observer. populateTabs then builds one TabView per page, and
 * setCurrentItem checks that tab and posts an indicator update. During drags onPageScrolled
 * interpolates the bar between adjacent tabs, and when the pager goes idle
 * onPageScrollStateChanged snaps it to the current tab. The bar's left and width live in fields
 * that draw reads, and tabViews maps page index to TabView for every lookup and red-dot call.
 */
package com.galtevan.base.widget.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;

import java.util.ArrayList;

/**
 * description: 可左右滑动的标题栏
 */
public class TabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 0 ,自适应宽度，不足时重新布局tab子view
     * 1, 等分宽度，重新布局tab子view
     */
    private int tabMode;

    /* Tab between padding */
    private int tabPadding;
    /**
     * Style resource applied to each TabView, both as its constructor style argument and through
     * setTextAppearance; 0 when the attribute is absent.
     */
    private int tabTextAppearance;
    /**
     * Background resource for each tab; 0 makes tabs transparent instead.
     */
    private int tabBackground;

    /*TAB下划线颜色*/
    private int underLineColor;
    /*TAB的文字颜色*/
    private int textColor;
    /*Tab 根据文字宽度在指定位置自动调整Indicator宽度*/
    public static final int MODE_AUTO_ADJUST = -2;
    /*Indicator随着Tab平移,*/
    public static final int MODE_DEFAULT_ADJUST = -1;

    /**
     * TAB下划线高度
     */
    private int underLineHeight;
    /*指示器模式
     * -2，按文字宽度
     * -1，按tab宽度*/
    private int indicatorMode;
    /*指示器颜色*/
    private int indicatorColor;
    /*指示器高度*/
    private int indicatorHeight;

    /*指示器的宽度*/
    private int indicatorWidth;
    /*指示器的左上角X坐标*/
    private int indicatorLeft;

    /**
     * 0 draws only the rectangular bar. 1 also draws the triangle path in dispatchDraw and rounds
     * its corners. It also makes posted selection updates move the triangle through
     * setScrollPosition instead of setting bar bounds.
     */
    private int indicatorFormMode = 0;

    /*TAB下划线*/
    private Paint indicatorPaint;
    private Paint underLinePaint;

    /**
     * The position that will exist once pending scroll or indicator updates have
     * been executed.
     */
    private int currentItem = 0;

    /**
     * Gets each pager callback after this view handles it, plus an extra onPageSelected when the
     * already current tab is clicked.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /* Set while the ViewPager is not idle. */
    private boolean pageScrolling = false;
    /**
     * The single queued indicator update: postIndicatorUpdate replaces it, attach and detach
     * repost or remove it, and it sets this field to null when it runs.
     */
    private Runnable pendingScrollRunnable;

    /**
     * setCurrentItem and onClick dereference this, so setViewPager must run before either.
     */
    private ViewPager viewPager;

    //三角图标
    private Path trianglePath;
    private int triangleWidth;
    private int triangleHeight;
    /**
     * Integer screen width divided by 3, then scaled by 0.16666667f; for example 1080 px gives 360
     * * 0.16666667 = 60. This caps triangleWidth and comes from the display, not from this view's
     * width.
     */
    private final int maxTriangleWidth = (int) (getScreenWidth()/3*0.16666667f);
    /**
     * Latest offset from onPageScrolled, read later by the posted update when it calls
     * setScrollPosition.
     */
    private float positionOffset;
    //三角图标作为indicator时，可见，可左右移动的tab数目，可与setScrollPosition参数结合，实现图标的left值规划
    private int visibleTabCount = 3;
    /**
     * Triangle x translation set by setScrollPosition and added to triangleOffset in dispatchDraw.
     */
    private float scrollPosition;
    /**
     * Gap from a slot's left edge to the triangle's left, which centers the triangle in the first
     * slot.
     */
    private int triangleOffset;

    // 支持红点，需组件自行持有tabView集合，记录每一个Children的Position信息
    private ArrayList<TabView> tabViews = new ArrayList<>();
    /**
     * Set only by onPageSelected, so it reflects the pager's last reported page.
     */
    public int lastSelectedPage;

    public TabIndicator(Context context) {
        super(context);
        // Each constructor funnels into initView, passing nulls or zeros for what it lacks.
        initView(context, null, 0, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    @TargetApi(11)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(11)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Paints are created before loadAttributes runs, because loadAttributes sets their colors.
        setHorizontalScrollBarEnabled(false);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);

        underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underLinePaint.setStyle(Paint.Style.FILL);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
        // No pager exists in the layout editor, so placeholder tabs give the preview something to
        // draw.
        if (isInEditMode()) {
            addPlaceholderTabs();
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator,
                defStyleAttr, defStyleRes);
        try {
            // Fallbacks are raw pixel counts (12, 2, 1 px), not dp.
            tabPadding = a.getDimensionPixelSize(R.styleable.TabIndicator_tpi_tabPadding, 12);
            indicatorColor = a.getColor(R.styleable.TabIndicator_tpi_indicatorColor, Color.WHITE);
            textColor = a.getColor(R.styleable.TabIndicator_tpi_textColor, Color.BLACK);
            indicatorMode = a.getInt(R.styleable.TabIndicator_tpi_indicatorMode, MODE_DEFAULT_ADJUST);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.TabIndicator_tpi_indicatorHeight, 2);
            underLineColor = a.getColor(R.styleable.TabIndicator_tpi_underLineColor, Color.LTGRAY);
            underLineHeight = a.getDimensionPixelSize(R.styleable.TabIndicator_tpi_underLineHeight, 1);
            tabTextAppearance = a.getResourceId(R.styleable.TabIndicator_android_textAppearance, 0);
            tabBackground = a.getResourceId(R.styleable.TabIndicator_tpi_tabBackground, 0);

            tabMode = a.getInteger(R.styleable.TabIndicator_tpi_mode, 0);
            indicatorFormMode = a.getInt(R.styleable.TabIndicator_tpi_indicatorFormMode, 0);
        } finally {
            a.recycle();
        }

        // Starts from an empty strip; populateTabs or addPlaceholderTabs add the tabs later.
        removeAllViews();
        indicatorPaint.setColor(indicatorColor);

        // Triangle form: the corner effect rounds the path's vertices with a 3 px radius.
        if (indicatorFormMode == 1) {
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setStyle(Paint.Style.FILL);
            indicatorPaint.setPathEffect(new CornerPathEffect(3));
        }

        underLinePaint.setColor(underLineColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScrollRunnable != null) {
            // Reposts an update that was queued but removed by a detach, so the indicator still
            // lands on the selected tab.
            post(pendingScrollRunnable);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScrollRunnable != null) {
            removeCallbacks(pendingScrollRunnable);
        }
    }

    private TabView getTabView(final int position) {
        // Returns null for indexes at or past the list size, so callers can probe the next tab or
        // a stale position without a bounds check.
        return tabViews.size() > position ? tabViews.get(position) : null;
    }

    /**
     * Retrieves the Tab at the specified position then posts a runnable to
     * update the scroll and indicator to match the selected tab.
     *
     * @param position the position within the Tab Strip to match the indicator
     *                 and scroll position to.
     */
    public void postIndicatorUpdate(final int position) {
        final TabView tabView = getTabView(position);
        if (tabView != null) {
            if (pendingScrollRunnable != null) {
                removeCallbacks(pendingScrollRunnable);
            }
            // Posting defers the work until after pending layout, so getLeft and getWidth hold
            // real values rather than zeros.
            pendingScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skipped while the pager drags or settles, because onPageScrolled drives the
                    // indicator then and the idle state snaps it afterwards.
                    if (!pageScrolling) {
                        switch (indicatorMode) {
                            case MODE_AUTO_ADJUST: {
                                if(indicatorFormMode == 1){
                                    setScrollPosition(position,positionOffset);
                                    break;
                                }

                                // Text width excludes padding, so the bar matches only the title's
                                // length.
                                int textWidth = measureTabText(tabView);
                                // In equal-width auto mode each TabView sits inside a FrameLayout
                                // cell. getChildAt returns that cell, in this layout's
                                // coordinates, while the TabView's own left is relative to the
                                // cell.
                                if(tabMode == 1){
                                    View child = getChildAt(position);
                                    int smallLeft = child.getLeft();
                                    int childWidth = child.getWidth();
                                    // Centers the bar under the text: cell left 360, width 360,
                                    // text 100 gives 360 + 180 - 50 = 490.
                                    int left = smallLeft+childWidth/2 - textWidth/2;
                                    setIndicatorBounds(left,textWidth);
                                }else{
                                    int left = tabView.getLeft();
                                    int childWidth = tabView.getWidth();
                                    int start = left+childWidth/2 - textWidth/2;
                                    setIndicatorBounds(start,textWidth);
                                }
                            }
                            break;

                            case MODE_DEFAULT_ADJUST:
                                if(indicatorFormMode == 1){
                                    setScrollPosition(position,positionOffset);
                                    break;
                                }

                                // Tab-width mode: the bar spans the whole tab.
                                int left = tabView.getLeft();
                                int width = tabView.getWidth();
                                setIndicatorBounds(left, width);
                                break;
                            default:
                                break;
                        }
                    }

                    pendingScrollRunnable = null;
                }
            };
            post(pendingScrollRunnable);
        }
    }

    /**
     * Register a callback to be invoked when the bound ViewPager's page
     * changes.
     *
     * @param pageChangeListener the listener to be dispatched to.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    // ------------------------------------------------------------------------
    // Methods supporting and relating to ViewPager.
    // ------------------------------------------------------------------------

    /**
     * Sets up the ViewPager to bind the Tab Strip to the currently selected
     * page.
     *
     * @param viewPager the viewPager to be bound.
     */
    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing, which avoids duplicate tabs and duplicate
        // observer registration.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                // Detaches from the previous pager and adapter so they stop driving this strip.
                this.viewPager.setOnPageChangeListener(null);
                PagerAdapter adapter = this.viewPager.getAdapter();
                if (null != adapter) {
                    adapter.unregisterDataSetObserver(adapterObserver);
                }
            }

            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) {
                // A pager without an adapter has no pages to build tabs from, so binding fails
                // early.
                throw new IllegalStateException(
                        "ViewPager does not have adapter instance.");
            }

            adapter.registerDataSetObserver(adapterObserver);

            this.viewPager = viewPager;
            viewPager.setOnPageChangeListener(this);
            // Tab creation needs the adapter's count and titles, so it runs only after the pager
            // is stored.
            populateTabs();
        }
    }

    /**
     * Binds the Tab Strip to the ViewPager and populates using the
     * PagerAdapter of the ViewPager.
     *
     * @param viewPager the ViewPager to be bound
     */
    public void setupWithViewPager(ViewPager viewPager, int lastSelectedPage) {

        setViewPager(viewPager);
        // Applies the saved selection after tabs exist; this moves the pager and posts the
        // indicator update.
        setCurrentItem(lastSelectedPage);
    }

    /**
     * Sets the bounds for the Indicator update.
     *
     * @param left  the left of the indicator as a result of a tab selection.
     * @param width the width of the tab in pixels.
     */
    public void setIndicatorBounds(int left, int width) {
        this.indicatorLeft = left;
        this.indicatorWidth = width;
        // Requests a redraw, since draw reads indicatorLeft and indicatorWidth directly.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The triangle is drawn before the children, so they paint over any overlap.
        if (indicatorFormMode == 1) {
            canvas.save();
            // Puts the path's base 1 px below the view's bottom edge, with the apex pointing up,
            // shifted right by slot centering plus scroll progress.
            canvas.translate(triangleOffset+scrollPosition, getHeight() + 1);
            canvas.drawPath(trianglePath, indicatorPaint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 由于onSizeChanged在onDraw()之前调用，所以写到这决对安全，毕竟父View布局工作要先于绘图
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (indicatorFormMode == 1) {
            // Slot width scaled down: 1080 / 3 = 360, times 0.16666667 gives 60, then limited by
            // maxTriangleWidth.
            triangleWidth = (int) (w/visibleTabCount*0.16666667f);
            triangleWidth = Math.min(maxTriangleWidth,triangleWidth);

            createTrianglePath();
            // With width 1080 and a 60 px triangle: 1080 / 3 / 2 - 30 = 150.
            triangleOffset = getWidth() / visibleTabCount / 2-triangleWidth/2;
        }
    }

    private void createTrianglePath() {
        trianglePath = new Path();
        // Half the base divided by sqrt(2): 60 gives 30 / 1.414 = 21.2, truncated to 21.
        triangleHeight = (int) (triangleWidth / 2/Math.sqrt(2));
        trianglePath.moveTo(0f, 0f);
        trianglePath.lineTo(triangleWidth, 0f);
        trianglePath.lineTo(triangleWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        // The underline spans the full width along the bottom; the indicator bar is drawn after
        // it, so it covers the underline.
        canvas.drawRect(0, getHeight() - underLineHeight, getWidth(), getHeight(), underLinePaint);

        // indicatorLeft is measured from child positions, which already include left padding, so
        // adding getPaddingLeft shifts the bar right by that padding.
        int finalIndicatorLeft = indicatorLeft + getPaddingLeft();
        canvas.drawRect(finalIndicatorLeft, getHeight() - indicatorHeight, finalIndicatorLeft + indicatorWidth, getHeight(), indicatorPaint);

        if (isInEditMode()) {
            // In the editor, the bar is drawn under the first placeholder tab, since no page
            // events arrive.
            canvas.drawRect(getPaddingLeft(), getHeight() - indicatorHeight,
                    getPaddingLeft() + getChildAt(0).getWidth(), getHeight(), indicatorPaint);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Idle means settled, so the bar snaps to the exact bounds of currentItem instead of an
        // interpolated position.
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            pageScrolling = false;
            TabView view = getTabView(currentItem);
            if (view != null) {
                switch (indicatorMode) {
                    case MODE_AUTO_ADJUST: {
                        int textWidth = measureTabText(view);
                        int left;
                            if(tabMode == 1){
                                View child = getChildAt(currentItem);
                                int childLeft = child.getLeft();
                                int childWidth = child.getWidth();
                                left = childLeft + childWidth/2 - textWidth/2;
                            }else{
                                int canvasLeft = view.getLeft();
                                int canvasWidth = view.getWidth();
                                left = canvasLeft+canvasWidth/2 - textWidth/2;
                            }
                        setIndicatorBounds(left, textWidth);
                    }
                    break;

                    case MODE_DEFAULT_ADJUST:
                        // Uses the measured width, not the laid-out width, unlike the posted
                        // update path.
                        setIndicatorBounds(view.getLeft(), view.getMeasuredWidth());
                        break;
                    default:
                        break;
                }

            }
        } else {
            // Any non-idle state blocks posted updates until idle returns.
            pageScrolling = true;
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public int measureTabText(TextView tv) {
        return (int) tv.getPaint().measureText(tv.getText().toString());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Stored before the early return below, so the last page's offset is still recorded.
        this.positionOffset = positionOffset;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        TabView tabViewStart = getTabView(position);
        TabView tabViewEnd = getTabView(position + 1);
        // At the last page there is no next tab, so the bar stays where it was last set.
        if (tabViewStart == null || tabViewEnd == null) {
            return;
        }

        // Calculate the new left and width for the indicator
        if(tabMode == 1 && indicatorMode == MODE_AUTO_ADJUST){
            View child = getChildAt(position);
            View childEnd = getChildAt(position+1);


            int widthStart = measureTabText(tabViewStart);
            int widthEnd  = measureTabText(tabViewEnd);

            int childStartLeft = child.getLeft();
            int childStartWidth = child.getWidth();
            // Distance from the start cell's left to the right edge of the start text: text 100 in
            // a 360 cell gives 50 + 180 = 230.
            int leftStart = widthStart/2 + childStartWidth/2;

            int childEndWidth = childEnd.getWidth();
            // Total shift of the text-centered left between cells. With an end cell of 360 and end
            // text 120: 180 + 230 - 60 = 350.
            float diff = (childEndWidth/2 + leftStart - widthEnd/2);

            // Moves linearly from the start position by diff times the offset; adding .5f before
            // the cast rounds the result.
            int left = (int) (childStartLeft + childStartWidth/2 - widthStart/2 + diff * positionOffset + .5f);

            // Width interpolates from start text to end text: 100 to 120 at offset 0.5 gives 110.
            float diffWidth = ((widthEnd - widthStart) * positionOffset) + widthStart;

            int width = (int) (diffWidth+.5f);

            setIndicatorBounds(left, width);

        }else{
            int widthStart;
            if(indicatorMode == MODE_DEFAULT_ADJUST){
                widthStart = tabViewStart.getWidth();
            }else{
                widthStart = measureTabText(tabViewStart);
            }

            int widthEnd;
            if(indicatorMode == MODE_DEFAULT_ADJUST){
                widthEnd = tabViewEnd.getWidth();
            }else{
                widthEnd = measureTabText(tabViewEnd);
            }

            float diff;
            if(indicatorMode == MODE_DEFAULT_ADJUST){
                // Tab-width mode moves center to center, half of each width: widths 200 and 300
                // give 250.
                diff = (widthStart+widthEnd)/2f;
            }else{
                // Text mode for adjacent tabs: start tab width 200, text 100 gives 50 + 100 = 150;
                // end tab 300, text 120 gives diff 150 + 150 - 60 = 240.
                int leftStart = widthStart/2 + tabViewStart.getWidth()/2;
                int childEndWidth = tabViewEnd.getWidth();
                diff = (childEndWidth/2 + leftStart - widthEnd/2);
            }

            float diffWidth = ((widthEnd - widthStart) * positionOffset) + widthStart;
            int width = (int) (diffWidth+.5f);

            int left;
            if(indicatorMode == MODE_DEFAULT_ADJUST){
                // Centers the bar on the moving center: tab left 0, widths 200 to 300 at offset
                // 0.5 give center 100 + 125 = 225, width 250, left 100.
                left = (int) (tabViewStart.getLeft()+widthStart/2f + diff * positionOffset -width/2f + .5f);
            }else{
                left = (int) (tabViewStart.getLeft()+tabViewStart.getWidth()/2 - widthStart/2 + diff * positionOffset + .5f);
            }

            setIndicatorBounds(left, width);

        }
    }

    @Override
    public void onPageSelected(int position) {
        lastSelectedPage = position;

        setCurrentItem(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    // ------------------------------------------------------------------------
    // View.OnClickListener and related methods.
    // ------------------------------------------------------------------------

    /**
     * 三角图标移动
     *
     * @param position
     * @param positionOffset
     */
    public void setScrollPosition(int position, float positionOffset) {
        // Slot width times fractional position: width 1080, 3 slots, position 1.5 gives 360 * 1.5
        // = 540.
        scrollPosition = (getWidth() / visibleTabCount) * (position + positionOffset);
        int mScreenWidth = getScreenWidth()/visibleTabCount;

        // The strip scrolls only on forward movement from slot visibleTabCount-2 onward, and only
        // when there are more children than visible slots.
        if (positionOffset > 0f&&position>=visibleTabCount-2&&getChildCount()>visibleTabCount) {
            if(visibleTabCount!=1){
                // Screen 1080 with 3 slots, position 2 at offset 0.5: 360 * 0.5 + (2 - 1) * 360 =
                // 540 px scroll.
                int left = (int) ((mScreenWidth) * positionOffset)+(position-(visibleTabCount-2))*mScreenWidth;
                scrollTo(left,0);
            }else{
                int left = (int) ((mScreenWidth) * positionOffset)+position*mScreenWidth;
                scrollTo(left,0);
            }
        }

        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The tag is the page index set in populateTabs or addPlaceholderTabs.
        int position = (int) v.getTag();
        // Clicking the current tab re-notifies the listener directly, so a reselect is reported
        // even when the page does not change.
        if (position == currentItem && (pageChangeListener != null)) {
            pageChangeListener.onPageSelected(position);
        }
        viewPager.setCurrentItem(position, true);

    }

    public void setCurrentItem(int position) {

        // Unchecks and recolors the previous tab only when the selection actually changes.
        if (this.currentItem != position) {
            TabView tabView = getTabView(this.currentItem);
            if (null != tabView) {
                tabView.setChecked(false);
                tabView.setTextColor(textColor);
            }
        }
        this.currentItem = position;


        TabView tabView = getTabView(this.currentItem);
        if (null != tabView) {
            // 将当前项设置为选中
            tabView.setChecked(true);
            // The selected tab's text takes the indicator color read from the attributes.
            tabView.setTextColor(indicatorColor);
        }

        viewPager.setCurrentItem(position, true);

        // Positions the bar once the new selection has been laid out.
        postIndicatorUpdate(position);
    }

    public void setIndicatorColor(int color) {
        // Only the paint changes; the selected tab's text color still comes from the
        // indicatorColor field.
        this.indicatorPaint.setColor(color);		invalidate();
    }

    public int getmSelectedPosition() {
        return currentItem;
    }

    /**
     * A radio button with a transparent button drawable, so only its text and background show;
     * clicks go to onClick.
     */
    class TabView extends AppCompatRadioButton {
        private int defaultPadding = 10;
        private int highlightColor = R.color.color_ff0099;

        TabView(Context context) {
            // Passes the text appearance resource as the style argument, then setTextAppearance
            // applies it again.
            super(context, null, tabTextAppearance);
            initStyle();
        }

        /**
         * 初始化样式
         */
        private void initStyle() {
            setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            setGravity(Gravity.CENTER);
            setTextAppearance(getContext(), tabTextAppearance);
            if (tabBackground != 0) {
                setBackgroundResource(tabBackground);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }

            // One line with an end ellipsis keeps long titles from growing the strip's height.
            setLines(1);
            setEllipsize(TextUtils.TruncateAt.END);

            setOnClickListener(TabIndicator.this);

        }
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final int adapterCount = adapter.getCount();
        // Pulls currentItem back to the last page when it is greater than the page count; for
        // example 5 with 3 pages becomes 2.
        if (currentItem > adapterCount) {
            currentItem = adapterCount - 1;
        }
        for (int i = 0; i < adapterCount; i++) {

            CharSequence pageTitle = adapter.getPageTitle(i);
            if(pageTitle==null){
                // A null title becomes the literal "NULL".
                pageTitle = "NULL";
            }

            TabView tabView = new TabView(getContext());
            tabView.setText(pageTitle);
            tabView.setTextColor(textColor);
            tabViews.add(tabView);
            // The index tag lets onClick map the view back to its page.
            tabView.setTag(i);
            // Mode 0: tabs wrap their text, with tabPadding as margin on both sides.
            if (tabMode==0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params.leftMargin = tabPadding;
                params.rightMargin = tabPadding;
                addView(tabView, params);
            } else if(tabMode==1){
                // Mode 1 with text-width bar: weighted equal cells, each wrapping a centered tab.
                // This lets the bar center on the text inside its cell.
                if(indicatorMode==MODE_AUTO_ADJUST){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    FrameLayout fl = new FrameLayout(getContext());
                    tabView.setPadding(tabPadding,0,tabPadding,0);
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    fp.gravity = Gravity.CENTER;
                    fl.addView(tabView,fp);
                    addView(fl, params);
                }else{
                    // Mode 1 with tab-width bar: the tab itself fills its equal share.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    addView(tabView, params);
                }

            }


        }
        // Reapplies the selection to the new views, which also moves the pager and posts the
        // indicator update.
        setCurrentItem(currentItem);
        requestLayout();
    }

    private void updateTabTitles() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // Looks tabs up by index in tabViews and only replaces their text; no views are added
            // or removed.
            TextView textView = getTabView(i);
            CharSequence pageTitle = adapter.getPageTitle(i);
            if(pageTitle==null){
                pageTitle = "NULL";
            }
            textView.setText(pageTitle);
        }

        requestLayout();
    }

    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A data change rebuilds tabs through populateTabs.
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            // An invalidation only refreshes the existing tabs' titles.
            updateTabTitles();
        }
    };

    /**
     * Add placeholder tabs for displaying in the Layout Editor.
     */
    private void addPlaceholderTabs() {
        // Four fixed titles for the preview, with the first tab checked.
        for (int i = 0; i < 4; i++) {
            String pageTitle = null;
            if (i == 0) {
                pageTitle = "tab1";
            } else if (i == 1) {
                pageTitle = "tab2";
            } else if (i == 2) {
                pageTitle = "tab3";
            } else if (i == 3) {
                pageTitle = "tab4";
            }
            TabView tabView = new TabView(getContext());
            tabView.setText(pageTitle);
            tabView.setTextColor(textColor);
            tabView.setTag(i);
            tabView.setChecked(i == 0);
            if (tabMode==0) {
                // Padding here stands in for the margins used by populateTabs in mode 0.
                tabView.setPadding(tabPadding,0,tabPadding,0);
                addView(tabView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            } else if(tabMode==1){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = 1;
                addView(tabView, params);
            }
        }
    }

    /**
     * 显示红点
     *
     * @param position
     */
    public void showRedPoint(int position) {
        // Shows a dot drawable on the tab's right, with 20 px horizontal padding; a position
        // outside tabViews throws.
        tabViews.get(position).setPadding(20, 0, 20, 0);
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shape_checkred_point, 0);

    }

    /**
     * 显示几个字长度的红点
     *
     * @param position
     */
    public void showWideRedPoint(int position) {
        // Same dot with 350 px side padding.
        tabViews.get(position).setPadding(350, 0, 350, 0);
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shape_checkred_point, 0);
    }

    /**
     * 清除红点
     *
     * @param position
     */
    public void clearRedPoint(int position) {
        // Removes the dot and resets padding to 0 on all sides.
        tabViews.get(position).setPadding(0, 0, 0, 0);
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // Reads the default display's width in pixels; maxTriangleWidth and setScrollPosition use
        // it for slot sizes.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
