/*
 * Builds a GestureDetector whose long-press callback calls a PressedChangedListener when one is
 * set, and offers helpers for single-line ellipsizing and fixed horizontal margins. The detector
 * and its listener are created once in the two-argument constructor, which is the only
 * constructor.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LongPressedTextView extends TextView{

  private GestureDetector.OnGestureListener longPressListener; //长按监听事件
  private GestureDetector gestureDetector; //手势监测
  private PressedChangedListener pressedChangedListener; //点击发生改变时监听事件

  public LongPressedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGestureDetector();
  }

  //监测手势是否按下
  private void initGestureDetector(){
    longPressListener = new GestureDetector.SimpleOnGestureListener(){
      @Override
      public void onLongPress(MotionEvent e){

         if (pressedChangedListener != null){
           pressedChangedListener.onPressedChanged();
         }
      }
    };
    //手势监听器
    gestureDetector = new GestureDetector(getContext(), longPressListener);
  }

  //点击事件状态改变时接口
  public interface PressedChangedListener{
    void onPressedChanged();
  }

  /**
   * Passing null makes later long-press callbacks do nothing.
   */
  public void setPressedChangedListener(PressedChangedListener pressedChangedListener){
    this.pressedChangedListener = pressedChangedListener;
  }

  /**
   * Both ellipsize helpers also force single-line mode, truncating at the end here and at the
   * start in setEllipsizeStart.
   */
  public void setEllipsizeEnd(){
    this.setEllipsize(TextUtils.TruncateAt.END);
    this.setSingleLine(true);
  }

  public void setEllipsizeStart(){
    this.setEllipsize(TextUtils.TruncateAt.START);
    this.setSingleLine(true);
  }

  /**
   * Replaces any existing layout params with new wrap-content FrameLayout params, so it fits a
   * FrameLayout parent; the margins are 120 pixels on the left and 140 on the right.
   */
  public void setLayoutMargins(){
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    frameParams.setMargins(120, 0, 140, 0);
    this.setLayoutParams(frameParams);
  }

}
