/*
 * Template for app pages: onCreate reads the intent, sets the layout, binds views and calls
 * initView, in that order. onResume and onPause report the page to analytics, and onDestroy closes
 * the loading dialog and cancels the page's requests. The page is itself the HttpCycleContext its
 * requests are tagged with.
 */
package com.galtevan.base.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtevan.base.analytics.UMeng;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.widget.dialog.LoadingDialog;
import com.galtevan.http.HttpCycleContext;

import butterknife.ButterKnife;

/**
 * 页面基类：布局由 getLayoutId 给出，handleIntent 读参数，initView 初始化页面；
 * 页面结束时取消它发出的网络请求
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpCycleContext {

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void handleIntent(Intent intent) {
    }

    protected void initView() {
    }

    /**
     * 统计用的页面名，null 表示不统计
     */
    protected String[] getStatNames() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so handleIntent must not touch views; initView runs after
        // binding and can.
        handleIntent(getIntent());
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] names = getStatNames();
        if (names != null) {
            for (String name : names) {
                UMeng.onPageStart(name);
            }
        }
        UMeng.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String[] names = getStatNames();
        if (names != null) {
            for (String name : names) {
                UMeng.onPageEnd(name);
            }
        }
        UMeng.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Passes this page as the tag, so requests built with it as cycle context are cancelled
        // before the page goes away.
        ApiProvider.cancelRequests(this);
        super.onDestroy();
    }

    public void showLoading() {
        // A finishing page gets no dialog; otherwise the dialog is created once and reused.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showAnimated(true);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
