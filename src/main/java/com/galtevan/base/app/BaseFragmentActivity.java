/*
 * Page that hosts one BaseFragment in the container of a shared layout. After BaseActivity's
 * onCreate sets that layout, the container gets its background and init adds the fragment from
 * createFragment.
 */
package com.galtevan.base.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galtevan.base.R;

/**
 * 承载单个 Fragment 的页面：createFragment 给出内容，放在 getContainerId 的容器里
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract BaseFragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    protected int getContainerId() {
        return R.id.fragment_container;
    }

    public int getBackgroundColor() {
        // A color resource id, applied through setBackgroundResource.
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(getContainerId()).setBackgroundResource(getBackgroundColor());
        init();
    }

    /**
     * 默认把 createFragment 的结果放进容器
     */
    protected void init() {
        BaseFragment fragment = createFragment();
        // Skipped when the container already holds a fragment, e.g. one restored by the
        // FragmentManager after recreation, so it is not added twice; createFragment is still
        // called.
        if (fragment != null && getFragmentManagerCompat().findFragmentById(getContainerId()) == null) {
            getFragmentManagerCompat().beginTransaction().replace(getContainerId(), fragment).commit();
        }
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    public void setTopBarVisible(boolean visible) {
        View topBar = findViewById(R.id.top_bar);
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
