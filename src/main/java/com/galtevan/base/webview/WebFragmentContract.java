package com.galtevan.base.webview;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * web contract
 * 注意！！！interface都是public
 */
interface WebFragmentContract {

    /**
     * UI view api, to be implemented by fragment or activity
     */
    interface IUIView {
    	void setTitle(String title);
    }


    /**
     * presenter API
     */
    interface IWebPresenter {
        boolean readArguments(Bundle bundle);

        void syncCookies(WebView webView);

        void handleJsMessage(String queryJson);

        void handleBackClick(LvmmWebView webView);

        boolean shouldOverrideUrl(LvmmWebView webView, String url);
    }

}
