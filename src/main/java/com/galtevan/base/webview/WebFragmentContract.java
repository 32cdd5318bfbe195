package com.galtevan.base.webview;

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

    }

}
