/*
 * Hosts the three-tab main screen: the radio group drives switchTab, which swaps the tab icons and
 * calls showFragment to show the fragment kept under that tab's tag, or create it on the first
 * visit, while hiding the one shown before so each tab keeps its state. initView also registers a
 * connectivity receiver that asks SelfUpdateManager for an update check once a network comes up, a
 * local receiver that lets other screens switch tabs by broadcast, and a permission-change check
 * that can send the user to login. Both receivers are unregistered in onDestroy, and Back needs
 * two presses within two seconds to finish.
 */
package com.galtevan.yyt.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.channelutil.ChannelUtil;
import com.galtevan.base.webview.LvmmWebFragment;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.L;
import com.galtevan.yyt.R;
import com.galtevan.yyt.customer.customer.CustomerFragment;
import com.galtevan.yyt.holiday.dateprice.util.VacationUtil;
import com.galtevan.yyt.home.fragment.IndexFragmentV3;
import com.galtevan.yyt.main.update.SelfUpdateManager;
import com.galtevan.yyt.mine.mine.MineFragment;
import com.galtevan.yyt.tinker.TinkerInfo;

/**
 * 主页面
 */
@Route
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fragment tags by tab position; findFragmentByTag uses them to reuse a tab's fragment,
     * including one the fragment manager restored, instead of adding a second copy.
     */
    private String[] tabTags = {"tab0", "tab1", "tab2"};

    // 进入tab1之后用webfragment还是普通fragment,默认不进入问答
    private boolean showQuestionnaire;

    /*记录当前tab的位置*/
    private int currentTab = 0;
    /**
     * tabButtons, selectedIcons and normalIcons are parallel arrays indexed by tab position 0 to
     * 2, the same index used by currentTab and tabTags.
     */
    private RadioButton[] tabButtons;
    private int[] selectedIcons, normalIcons;
    /**
     * The fragment now visible; it is null only until the first showFragment call, and
     * showFragment uses that null to detect the first entry.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * Both receivers are created and registered in initView and unregistered in onDestroy.
     */
    private NetChangeReceiver netChangeReceiver;
    private SwitchTabReceiver switchTabReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String[] getStatNames() {
        return new String[]{this.getClass().getSimpleName()};
    }

    @Override
    protected void initView() {
        L.debug("MainActivity", "classloader=" + getClassLoader().toString());
        L.debug("MainActivity", "tinkerId=" + TinkerInfo.baseGitVersion);
        L.debug("MainActivity", "channel=" + ChannelUtil.getChannel(this));
        ApplicationHolder.getInstance().register(this, "MainActivity");

        // Read before initTabs, because showFragment consults it when it first creates tab 1's
        // fragment; the permission code is passed through as it stands.
        showQuestionnaire = AccountHelper.getInstance().hasPermission("CKDCWJLB");
        initTabs();

        // 初始化假期数据
        VacationUtil.getInstance().fetchVacations(this);
        // 注册网络变化监听
        netChangeReceiver = new NetChangeReceiver();
        // System connectivity broadcasts reach NetChangeReceiver, which calls
        // selfUpdateManager.checkOnNetChanged once a network is connected.
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 更新
        selfUpdateManager = new SelfUpdateManager(this);
        // Runs the first update check at launch; the manager itself skips the request if a check
        // or update is under way or the last stored check is less than a day old.
        selfUpdateManager.checkOnCreate();

        switchTabReceiver = new SwitchTabReceiver();
        IntentFilter intentFilter = new IntentFilter("main_switch_filter");
        // Registered with the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager with action main_switch_filter reach SwitchTabReceiver, which
        // reads the int extra main_switch_tab.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(switchTabReceiver, intentFilter);

        // AccountHelper runs the permission check; the dialog appears only if it reports a change
        // through the callback.
        showPermissionChangedDialog();
    }

    private void initTabs() {
        // 初始化Fragment管理器
        fragmentManager = getSupportFragmentManager();

        // Icons for tabs 0, 1 and 2; tab 2 uses the tab_4 drawables.
        selectedIcons = new int[]{R.drawable.icon_tab_1_selected, R.drawable.icon_tab_2_selected, R.drawable
                .icon_tab_4_selected};

        normalIcons = new int[]{R.drawable.icon_tab_1_normal, R.drawable.icon_tab_2_normal, R.drawable
                .icon_tab_4_normal};


        RadioGroup tabGroup = ButterKnife.findById(this, R.id.main_radiogroup);
        RadioButton tab0 = ButterKnife.findById(this, R.id.tab_index);
        RadioButton tab1 = ButterKnife.findById(this, R.id.tab_customer);
        // Tab 1's icon and label are set in code; the icon matches normalIcons[1], so the
        // unselected look agrees with what switchTab later resets it to.
        tab1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_tab_2_normal, 0, 0);
        tab1.setText(R.string.home_kh);
        RadioButton tab2 = ButterKnife.findById(this, R.id.tab_mine);

        tabButtons = new RadioButton[]{tab0, tab1, tab2};

        // The listener is attached before tab0 is checked, and currentTab is already 0, so
        // onCheckedChanged never switches here; the explicit switchTab(0) that follows is what
        // shows the first fragment.
        tabGroup.setOnCheckedChangeListener(this);
        tab0.setChecked(true);
        switchTab(currentTab);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the checked button id to a tab position; unknown ids fall back to tab 0, and
        // re-checking the current tab does nothing.
        int targetTab = 0;
        switch (i) {
            case R.id.tab_customer:
                targetTab = 1;
                break;
            case R.id.tab_mine:
                targetTab = 2;
                break;
            case R.id.tab_index:
            default:
                targetTab = 0;
                break;
        }
        if (targetTab != currentTab) {
            switchTab(targetTab);
        }
    }

    // 选择某个tab
    public void selectTab(int tab) {
        // Positions outside 0 to 2 are ignored, such as the -1 that SwitchTabReceiver passes when
        // the extra is missing. Checking the button fires onCheckedChanged, which performs the
        // switch.
        if (tab >= 0 && tab < 3) {
            tabButtons[tab].setChecked(true);
        }
    }

    /**
     * 切换tab
     */
    private void switchTab(int targetTab) {
        // Resets the old tab's icon before selecting the new one; on the first call both are tab
        // 0, so that button ends with its selected icon.
        tabButtons[currentTab].setCompoundDrawablesWithIntrinsicBounds(0, normalIcons[currentTab], 0, 0);
        tabButtons[targetTab].setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[targetTab], 0, 0);
        currentTab = targetTab;
        showFragment(currentTab);
    }


    /**
     * 显示指定tab对应的fragment
     */
    private void showFragment(int index) {
        Fragment targetFragment;
        // Looks up a fragment already added under this tab's tag, which may be one restored by the
        // fragment manager after the activity was recreated.
        String targetTag = tabTags[index];
        targetFragment = fragmentManager.findFragmentByTag(targetTag);
        // The first entry is detected by a null currentFragment with tab 0 requested, as initTabs
        // does. If a tab0 fragment was restored, the restored tab1 and tab2 fragments are hidden
        // so only tab 0 shows; otherwise a fresh IndexFragmentV3 is added.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 首次进入切入fragment0
        if (null == currentFragment && 0 == index) {

            // 兼容status状态回收
            if (null != targetFragment) {

                // 回收其他tab
                Fragment tempFragment = fragmentManager.findFragmentByTag(tabTags[1]);
                if (null != tempFragment) {
                    transaction.hide(tempFragment);
                }
                tempFragment = fragmentManager.findFragmentByTag(tabTags[2]);
                if (null != tempFragment) {
                    transaction.hide(tempFragment);
                }
                transaction.show(targetFragment).commit();
                currentFragment = targetFragment;
            } else {
                targetFragment = new IndexFragmentV3();
                transaction.add(R.id.realtabcontent, targetFragment, targetTag);
                transaction.commit();
                currentFragment = targetFragment;
            }

        } else {

            // Later switches hide the current fragment rather than removing it, so its view state
            // survives; the target is shown if its tag already exists, else it is created and
            // added below.
            if (null != currentFragment) {
                transaction.hide(currentFragment);
            }

            if (null != targetFragment) {

                transaction.show(targetFragment).commit();
                currentFragment = targetFragment;

            } else {
                // Each tab fragment is created once and then reused by tag, so tab 1's choice
                // between web page and customer fragment is fixed when that fragment is first
                // created. Any index other than 0 to 2 throws.
                switch (index) {
                    case 0:
                        targetFragment = new IndexFragmentV3();
                        transaction.add(R.id.realtabcontent, targetFragment, targetTag);
                        break;

                    case 1:
                        // With the questionnaire permission, tab 1 is a web page listing
                        // questionnaires; otherwise it is the customer fragment.
                        if (showQuestionnaire) {
                            // Arguments passed to LvmmWebFragment.newInstance: a page address, a
                            // title, and the two flags isShowBackBtn and canCloseWhenError, both
                            // false.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://m.travel.example/static/coding/O2Oapp/questionaire/list.html");
                            bundle.putString("title", "我的问卷");
                            bundle.putBoolean("isShowBackBtn", false);
                            bundle.putBoolean("canCloseWhenError", false);
                            targetFragment = LvmmWebFragment.newInstance(bundle);
                        } else {
                            targetFragment = new CustomerFragment();
                        }
                        transaction.add(R.id.realtabcontent, targetFragment, targetTag);
                        break;
                    case 2:
                        targetFragment = new MineFragment();
                        transaction.add(R.id.realtabcontent, targetFragment, targetTag);
                        break;
                    default:
                        throw new RuntimeException("error index");
                }
                // Each branch of showFragment commits one transaction and then records the
                // fragment it shows in currentFragment.
                transaction.commit();
                currentFragment = targetFragment;
            }
        }
    }

    /**
     * Time of the last back press that showed the quit toast; the initial 0 makes the gap huge, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Created in initView and also used by NetChangeReceiver for update checks triggered by
     * network changes.
     */
    private SelfUpdateManager selfUpdateManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two receivers registered in initView, each on the same manager it was
        // registered with.
        unregisterReceiver(netChangeReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(switchTabReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to handleBackPress; every other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    private void handleBackPress() {
        // Two presses within 2000 ms finish the activity. Example: a press at 10,000 ms shows the
        // toast and records the time; a press at 11,500 ms (gap 1,500) exits, while one at 12,500
        // ms instead (gap 2,500) shows the toast again and restarts the window.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.notify_quit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            exitApp();
        }
    }

    /**
     * 退出app
     */
    private void exitApp() {
        // finish() closes only this activity.
        finish();
    }


    /**
     * 监听网络状态变化
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra may be absent, so a null info counts as no network. Only a connected
            // network leads to an update check, and SelfUpdateManager then applies its own daily
            // and in-progress limits.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean hasNet = info != null && info.isConnected();
            L.debug("MainActivity", "hasConnectivity=" + hasNet + "--networkinfo=" + info);
            String action = intent.getAction();
            if (hasNet && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                selfUpdateManager.checkOnNetChanged();
            }
        }
    }

    private class SwitchTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared even though the receiver is registered only for
            // main_switch_filter; selectTab ignores the default -1.
            if ("main_switch_filter".equals(action)) { // 切换tab
                int tabIndex = intent.getIntExtra("main_switch_tab", -1);
                selectTab(tabIndex);
            }

        }
    }

    private void showPermissionChangedDialog() {
        // onPermissionChanged shows a dialog that cannot be dismissed by Back or an outside touch.
        // Confirm routes to /common/LoginActivity and finishes this activity, while cancel
        // finishes it through exitApp.
        AccountHelper.getInstance().checkPermission(this, new AccountHelper.OnPermissionChangeCallback() {
            @Override
            public void onPermissionChanged() {
                final Activity activity = MainActivity.this;

                MyAlertDialog.MyListener listener = new MyAlertDialog.MyListener() {
                    @Override
                    public void onConfirm() {
                        Router.getRouteRequest().build("/common/LoginActivity").navigate();
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {
                        exitApp();
                    }
                };
                MyAlertDialog alertDialog = new MyAlertDialog(activity, R.string.user_permission_changed_content, listener);
                alertDialog.showTitle().setText(R.string.user_permission_changed_title);
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.showConfirmButton().setText(R.string.ok);
                alertDialog.show();

            }
        });
    }

}
