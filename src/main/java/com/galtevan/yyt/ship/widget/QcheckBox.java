/*
 * An empty FrameLayout whose only constructor passes a null context.
 */
package com.galtevan.yyt.ship.widget;

import android.widget.FrameLayout;

public class QcheckBox extends FrameLayout {

    protected QcheckBox() {
        super(null);
    }
}
