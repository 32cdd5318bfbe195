/*
 * Hosts the history list screen: the base activity calls createFragment to get a new
 * HistoryListFragment, which is also kept in a field.
 */
package com.galtevan.yyt.common.history;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;

@Route
public class HistoryListActivity extends BaseFragmentActivity {

    private HistoryListFragment fragment;

    @Override
    protected BaseFragment createFragment() {
        fragment = HistoryListFragment.newInstance();
        return fragment;
    }
}
