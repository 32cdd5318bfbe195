/*
 * Hosts the login flow. On start it goes straight to the main screen for a logged-in account;
 * otherwise it puts LoginFragment on the back stack, and it later swaps in ChangePwdFragment when
 * a login result is not OK. The back key and the fragments' back buttons go through goBack, which
 * pops fragments until only the first is left and then finishes. A touch outside a focused text
 * field clears its focus and hides the keyboard.
 */
package com.galtevan.yyt.common.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsaria.archmage.annotation.Route;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.archmage.Router;
import com.galtevan.base.bean.UserInfo;
import com.galtevan.util.T;
import com.galtevan.yyt.common.R;

@Route
public class LoginActivity extends BaseFragmentActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN runs the keyboard check and goes through super; other actions go
        // straight to the window and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                final InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                v.clearFocus();
                // The null check covers a missing input method service.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( ev );
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // For example, a field at window position (100,200) sized 300x50 spans x 100..400 and
            // y 200..250, so a tap at (150,220) keeps the keyboard and one at (150,260) hides it;
            // a tap exactly on an edge counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {  // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focus, or focus on anything but an EditText, the keyboard is never hidden.
        return false;
    }
    @Override
    public int getBackgroundColor() {
        // Besides returning a color, this sets the login drawable on the content view, and the
        // transparent return lets that drawable show.
        final View contentBg = getWindow().getDecorView().findViewById(android.R.id.content);
        contentBg.setBackgroundResource(R.drawable.login_bg);
        return android.R.color.transparent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected BaseFragment createFragment() {
        // No fragment is supplied here; init adds LoginFragment itself.
        return null;
    }

    @Override
    protected void init() {
        setTopBarVisible(false);
        if (AccountHelper.getInstance().isLoggedIn()) {
            gotoMain();
        } else {
            final FragmentManager fm = getFragmentManagerCompat();
            LoginFragment fragment = LoginFragment.newInstance();
            // Adding the first fragment to the back stack gives a count of 1, which goBack treats
            // as the last screen and finishes on.
            fm.beginTransaction().replace(getContainerId(), fragment).addToBackStack(null).commit();
        }
    }

    public void onLoginResult(UserInfo.DataBean userInfo, String sessionId, boolean isOK) {
        if (isOK) {
            AccountHelper.getInstance().login(userInfo, sessionId);
            gotoMain();
            T.show(this, "登录成功");
        } else {
            // A result that is not OK is handled as a required password change; the user name is
            // read from userInfo, so userInfo must not be null here.
            ChangePwdFragment fragment = ChangePwdFragment.newInstance(userInfo.getUserName(), sessionId, userInfo);
            getFragmentManagerCompat().beginTransaction().replace(getContainerId(), fragment).addToBackStack(null).commit();
            T.show(this, "请修改初始密码");
        }
    }

    public void goBack() {
        FragmentManager fm = getFragmentManagerCompat();
        // More than one entry means a fragment sits above LoginFragment, for example
        // ChangePwdFragment at count 2, and it is popped; at count 1 or 0 the activity closes.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public void gotoMain() {

        // The main activity class is looked up by its route path, and finish then closes the login
        // screen.
        final Class mainClass = Router.getRouteClass("/main/MainActivity");
        startActivity(new Intent(this, mainClass));
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        finish();
    }
}
