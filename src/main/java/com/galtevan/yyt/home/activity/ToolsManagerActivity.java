/*
 * Hosts ToolsManagerFragment, handing it the parcelable list stored under the "featureList" intent
 * extra, or null when there is no intent.
 */
package com.galtevan.yyt.home.activity;

import android.content.Intent;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.yyt.home.fragment.ToolsManagerFragment;

/**
 * 管理工具栏Toolbox
 */

public class ToolsManagerActivity extends BaseFragmentActivity {
	@Override
	protected BaseFragment createFragment() {
		Intent intent = getIntent();
		return ToolsManagerFragment.newInstance(intent != null ? intent.getParcelableArrayListExtra("featureList") : null);
	}
}
