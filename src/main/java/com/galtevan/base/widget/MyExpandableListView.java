/*
 * Expandable list that measures its full content height because onMeasure always swaps the
 * incoming height spec for a very large AT_MOST spec.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView{

  public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MyExpandableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyExpandableListView(Context context) {
    super(context);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
  {
    // Integer.MAX_VALUE >> 2 keeps the size inside MeasureSpec's size bits, which leave the top
    // two bits for the mode.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
              MeasureSpec.AT_MOST);
    
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
  }

}
