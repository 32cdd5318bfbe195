/*
 * Single-method callback whose onPopClosed takes no arguments and returns nothing.
 */
package com.galtevan.base.widget;

public interface OnPopClosed {
  void onPopClosed();
}
