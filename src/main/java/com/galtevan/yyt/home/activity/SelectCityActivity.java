/*
 * Hosts a SelectCityFragment in the base fragment activity and forwards runtime permission results
 * to it, keeping the instance that createFragment built so that results reach that same fragment.
 */
package com.galtevan.yyt.home.activity;

import android.support.annotation.NonNull;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.yyt.home.fragment.SelectCityFragment;

@Route
public class SelectCityActivity extends BaseFragmentActivity {
	private SelectCityFragment cityFragment;

	@Override
	protected BaseFragment createFragment() {
		cityFragment = SelectCityFragment.newInstance();
		return cityFragment;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Guards against results arriving before createFragment has run.
		if (cityFragment != null) {
			cityFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
