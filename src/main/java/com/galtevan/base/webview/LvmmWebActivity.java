/*
 * Hosts one LvmmWebFragment built from the launching intent's extras and offers the hardware back
 * key to that fragment before the default handling. Before Lollipop it attaches the
 * keyboard-resize helper after super.onCreate, because the helper reads the existing content view.
 */
package com.galtevan.base.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.util.L;

/**
 * WebViewActivity
 */
public class LvmmWebActivity extends BaseFragmentActivity {

    private LvmmWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AndroidBug5497Workaround.assistActivity(this);
        }
    }

    @Override
    protected BaseFragment createFragment() {
        Intent arguments = getIntent();
        // A missing intent or missing extras yields null, which newInstance replaces with an empty
        // Bundle.
        Bundle bundle = arguments != null ? arguments.getExtras() : null;
        webFragment = LvmmWebFragment.newInstance(bundle);
        return webFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            L.debug("WebViewActivity onKeyDown() ...");
            if (webFragment != null) {
                // Passing false marks the press as coming from the hardware key. Only a true
                // result consumes the key; otherwise super.onKeyDown still runs.
                boolean backEventIntercepted = webFragment.handleBack(false);
                if (backEventIntercepted) {
                    return true;
                }
            } else {
                // With no fragment the activity finishes here, and super.onKeyDown is still
                // reached below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
