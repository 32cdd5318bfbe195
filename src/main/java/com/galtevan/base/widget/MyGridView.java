/*
 * Grid view that measures its full content height by replacing the height spec with an AT_MOST
 * spec of Integer.MAX_VALUE >> 2.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

  public MyGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyGridView(Context context) {
    super(context);
  }
  
  public MyGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
      // The shift keeps the value below MeasureSpec's mode bits, so the AT_MOST mode is not
      // corrupted.
      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
              MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
