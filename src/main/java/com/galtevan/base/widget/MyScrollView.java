/*
 * NestedScrollView that intercepts vertical drags past the touch slop and records whether its
 * content is scrolled to the bottom; at the bottom, setScroll decides whether it intercepts. It
 * also never scrolls itself to bring a requested child rectangle on screen. Scroll changes go to a
 * listener at most about every 50 ms, while an OnQuickScrollChangedListener also gets every
 * change.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义scrolViewController 继承NestedScrollView
 *
 */
public class MyScrollView extends NestedScrollView {
  // scroll状态，默认未滑到底部
  private boolean atBottom = false;
  // scroll是否启用，默认启用
  private boolean scrollEnabled = true;
  public void setScroll(boolean enabled) {
    scrollEnabled = enabled;
  }

  private float downX;
  private float downY;
  private Context context;
  private OnScrollChangedListener scrollChangedListener;
  private long lastCallbackTime;
  /**
   * Milliseconds since the last delivered callback; it stays 0 until a second change arrives after
   * the first timestamp.
   */
  private long elapsedTime;

  public MyScrollView(Context context) {
    super(context);
    this.context = context;
  }

  public MyScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  /**
   * 设置scroll到底部
   * @param atBottom
     */
  public void setScrollBottom(boolean atBottom){
    this.atBottom = atBottom;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        // The down event goes to the superclass's onTouchEvent so it starts tracking the gesture,
        // yet it is not intercepted.
        super.onTouchEvent(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        // Offsets from the down point: a move counts as vertical only when |dy| > |dx| and |dy|
        // reaches the slop, so dx 3 and dy 20 with a slop of 8 is vertical.
        float curX = ev.getX() - downX;
        float curY = ev.getY() - downY;
        // 获取touchslop
        int touchSlop = ViewConfiguration.get(context).
            getScaledTouchSlop();
        // 如果竖直方向移动幅度大
        if (Math.abs(curX) < Math.abs(curY) && Math.abs(curY) >= touchSlop) {

          // How far the content extends below the visible bottom, which needs a first child: child
          // bottom 2000, height 800 and scrollY 1200 give 0, meaning at the end.
          int diff = (getChildAt(0).getBottom()
            - (getHeight() + getScrollY()));
          // 滑到底部，返回是否启用scroll
          if (diff == 0) {
            this.atBottom = true;
            return scrollEnabled;
          } else {
            this.atBottom = false;
            return true;
          }
        } else {
          // 水平方向大，不进行拦截
          return false;
        }
      case MotionEvent.ACTION_UP:
      default:
        break;
    }
    return false;

  }

  /**
   * Returning 0 stops the view from scrolling itself to show a focused or requested child
   * rectangle.
   */
  @Override
  protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
    return 0;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (scrollChangedListener != null) {
      // onScrollChanged is throttled to one call per 50 ms or more: the first call only stamps
      // the time, so calls at 1000, 1030 and 1060 ms deliver only at 1060, which becomes the new
      // stamp.
      if (lastCallbackTime == 0) {
        lastCallbackTime = System.currentTimeMillis();
      } else {
        elapsedTime = System.currentTimeMillis() - lastCallbackTime;
      }

      if (elapsedTime >= 50){
        lastCallbackTime = System.currentTimeMillis();
        scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
      }

      // Quick listeners are called on every change, whether or not the throttled callback fired.
      if (scrollChangedListener instanceof OnQuickScrollChangedListener){
        ((OnQuickScrollChangedListener)scrollChangedListener).onQuickScrollChanged(l, t, oldl, oldt);
      }

    }
  }

  public void setOnScrollChangedListener(OnScrollChangedListener listener){
    this.scrollChangedListener = listener;
  }

  public interface OnScrollChangedListener{
    void onScrollChanged(int l, int t, int oldl, int oldt);
  }

  public interface OnQuickScrollChangedListener extends OnScrollChangedListener{
    void onQuickScrollChanged(int l, int t, int oldl, int oldt);
  }
}
