/*
 * FrameLayout subclass whose only constructor is protected and passes a null context to the
 * parent.
 */
package com.galtevan.yyt.ticket.orderdeal;

import android.widget.FrameLayout;

public class TickerTravellerView extends FrameLayout {

  protected TickerTravellerView() {
    super(null);
  }

}
