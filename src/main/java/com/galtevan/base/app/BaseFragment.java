/*
 * Template for fragments: onCreateView inflates getLayoutId, binds the views into unbinder and
 * calls initView, and onAttach keeps the context and the host. The fragment is its own
 * HttpCycleContext, so onDestroy cancels the requests tagged with it. The loading helpers and
 * getHostActivity cast the host to BaseActivity, so the host has to be one.
 */
package com.galtevan.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.base.http.ApiProvider;
import com.galtevan.http.HttpCycleContext;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：布局由 getLayoutId 给出，initView 初始化视图；
 * 宿主页面为 BaseActivity，页面结束时取消本 Fragment 发出的网络请求
 */
public abstract class BaseFragment extends Fragment implements HttpCycleContext {

    protected View rootView;
    /**
     * 宿主页面，onAttach 时设置
     */
    protected Activity activity;
    protected Context context;
    protected Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // getActivity is already set during onAttach, so activity is the host being attached to.
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Runs after binding, so the views bound by ButterKnife are ready inside initView.
        initView(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelled in onDestroy rather than onDestroyView, so requests survive a view rebuild on
        // the back stack.
        ApiProvider.cancelRequests(this);
        super.onDestroy();
    }

    /**
     * 宿主页面转交的返回键等按键，返回 true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return getHostActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    /**
     * 已脱离页面时返回 Application，不会为 null
     */
    public Context getSafeContext() {
        Activity activity = getActivity();
        // A detached fragment's getActivity is null, so this falls back to the Application.
        return activity != null ? activity : ApplicationHolder.getContext();
    }

    public void showLoading() {
        BaseActivity activity = getHostActivity();
        // Null while the fragment is detached, in which case the call is skipped.
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void hideLoading() {
        BaseActivity activity = getHostActivity();
        if (activity != null) {
            activity.hideLoading();
        }
    }
}
