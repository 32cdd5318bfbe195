package com.galtevan.yyt.order.util;

/**
 * Views that implement this can switch to their normal content or to a load error.
 */
public interface BaseView {
    void showContent();
    void showLoadError();
}
