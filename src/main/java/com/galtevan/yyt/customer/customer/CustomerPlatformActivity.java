/*
 * Host activity that picks one EditCustomerFragment mode from intent extras and hides the keyboard
 * when a touch lands outside the focused text field. createFragment checks extras in a fixed order
 * and uses the first one present. Integer extras use 999 as the absent value, the bundle extra
 * builds a product intention, and a string TYPE_ADD selects a place. If nothing matches it returns
 * null.
 */
package com.galtevan.yyt.customer.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.yyt.holiday.detail.model.vo.IntentionAddVo;

public class CustomerPlatformActivity extends BaseFragmentActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus and keyboard are handled only on the first touch down, before the event is passed
        // on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                view.clearFocus();
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);//必不可少，否则所有的组件都不会有TouchEvent了
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        //传入参数currentFocus，获取当前焦点View(输入框view)
        if (view != null && (view instanceof EditText)) {

            //以下获取输入框所在位置，如果触点位于此范围内，即为点击输入框自身，否则失焦
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // Strict bounds count the edge as outside: a field at left 100, top 200, 300 wide, 50
            // high keeps focus for a touch at (150, 220) but loses it at (100, 220).
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }

        return false;
    }

    @Override
    protected BaseFragment createFragment() {
        BaseFragment fragment = null;
        // The first extra found wins, so TYPE_ADD takes priority over every other key.
        if (getIntParam(TYPE.TYPE_ADD) != 999) {
            fragment = EditCustomerFragment.newInstance(TYPE.TYPE_ADD, getIntParam(TYPE.TYPE_ADD));
        } else if (getIntParam(TYPE.TYPE_SET) != 999) {
            fragment = EditCustomerFragment.newInstance(TYPE.TYPE_SET, getIntParam(TYPE.TYPE_SET));
        } else if (getIntParam(TYPE.TYPE_WATCH) != 999) {
            fragment = EditCustomerFragment.newInstance(TYPE.TYPE_WATCH, getIntParam(TYPE.TYPE_WATCH));
        } else if (getBundleParam(TYPE.TYPE_ADD_2) != null) {
            Bundle bundle = getIntent().getBundleExtra(TYPE.TYPE_ADD_2);
            IntentionAddVo intentionVo = (IntentionAddVo) bundle.getSerializable("HolidayDetailData");
            // Product and category ids arrive as strings and must parse as integers.
            fragment = EditCustomerFragment.newInstanceForProduct(TYPE.TYPE_ADD_2, Integer.parseInt(intentionVo.getProductId())
                    , Integer.parseInt(intentionVo.getBizCategoryId()), intentionVo.getProductName());
        } else if (getIntParam(TYPE.TYPE_SET_2) != 999) {
            fragment = EditCustomerFragment.newInstance(TYPE.TYPE_SET_2, getIntParam(TYPE.TYPE_SET_2));
        } else if (getIntParam(TYPE.TYPE_WATCH_2) != 999) {
            fragment = EditCustomerFragment.newInstance(TYPE.TYPE_WATCH_2, getIntParam(TYPE.TYPE_WATCH_2));
        } else if (!getStringParam(TYPE.TYPE_ADD).equals("")) {
            fragment = EditCustomerFragment.newInstanceForPlace(TYPE.TYPE_ADD, getStringParam(TYPE.TYPE_ADD));
        }
        return fragment;
    }

    /**
     * Intent extra keys for createFragment; TYPE_ADD_TOUR_PURPOSE is a value stored under
     * TYPE_ADD, not a key.
     */
    public interface TYPE {
        String TYPE_ADD = "TYPE_ADD";
        int TYPE_ADD_TOUR_PURPOSE = 100;
        String TYPE_SET = "TYPE_SET";
        String TYPE_WATCH = "TYPE_WATCH";
        String TYPE_ADD_2 = "TYPE_ADD_2";
        String TYPE_SET_2 = "TYPE_SET_2";
        String TYPE_WATCH_2 = "TYPE_WATCH_2";
    }

    private int getIntParam(String key) {
        // 999 marks a missing key, so a real value of 999 would be treated as absent.
        return getIntent().getIntExtra(key, 999);
    }

    private String getStringParam(String key) {
        return getIntent().getStringExtra(key);
    }

    private Bundle getBundleParam(String key) {
        return getIntent().getBundleExtra(key);
    }
}
