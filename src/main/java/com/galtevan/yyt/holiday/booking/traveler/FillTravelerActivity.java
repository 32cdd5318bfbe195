/*
 * Hosts the traveller-filling step of an order. handleIntent copies the prices, order parameters,
 * contact, travellers, discount and income name from the launch extras, and init puts a fragment
 * built from them into the container. It also hides the soft keyboard when a touch starts outside
 * the focused text field, and asks for confirmation before the user leaves with back. The extras
 * must be read before init runs, because createFragment passes the stored fields straight to the
 * fragment.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.app.BaseFragmentActivity;
import com.galtevan.base.bean.EventIdsVo;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.yyt.holiday.booking.bean.CreateOrderParamVo;
import com.galtevan.yyt.holiday.booking.bean.RopRouteSearchBean;
import com.galtevan.yyt.holiday.booking.widget.PriceDetailView;

import java.util.ArrayList;

public class FillTravelerActivity extends BaseFragmentActivity {
    private ArrayList<PriceDetailView.Holder> priceHolders;
    private CreateOrderParamVo createOrderParam;
    private RopRouteSearchBean.DataEntity.ContactEntity contact;
    private ArrayList<RopRouteSearchBean.DataEntity.TravellerEntity> travellers;
    /**
     * getString leaves these null when the extras lack the key, and they are passed on to the
     * fragment as they are.
     */
    private String discount = null;
    private String discountLabel = null;
    private String incomeName;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // getExtras returns null when the intent has no extras, so this screen expects to be
        // started with them.
        Bundle bundle = intent.getExtras();
        priceHolders = bundle.getParcelableArrayList("PARAM_PRICE_VIEW_HOLDERS");
        createOrderParam = bundle.getParcelable("PARAM_CREATEORDER_PARAM");
        contact =
                bundle.getParcelable("PARAM_CONTACT_PARAM");
        travellers =
                bundle.getParcelableArrayList("PARAM_TRAVELLER_PARAM");
        discount =
                bundle.getString("PARAM_DISCOUNT_PARAM");
        discountLabel =
                bundle.getString("PARAM_DISCOUNTLABEL_PARAM");
        incomeName = bundle.getString("PARAM_INCOMENAME");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        // Only the down event is inspected, so the keyboard is hidden at most once per gesture, at
        // its start, and the event is still dispatched normally afterwards.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // 点击输入框以外的区域时收起软键盘
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, motionEvent)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // Focus is cleared so the field no longer holds the cursor. The keyboard is hidden
                // only when the system returns the input method service.
                v.clearFocus();
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }

        // For other actions this repeats the default Activity dispatch: the window's views see the
        // event first, and onTouchEvent gets it only when none of them consumed it.
        if (getWindow().superDispatchTouchEvent(motionEvent)) {
            return true;
        }

        return onTouchEvent(motionEvent);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle. For any other focused view, or none, it returns false and the keyboard is left
     * alone. The comparisons are strict, so a touch exactly on an edge counts as outside. For
     * example, a field at window position (0, 200) sized 300 by 50 spans x 0 to 300 and y 200 to
     * 250, so a touch at y 400 counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean isTouch = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isTouch = false;
            } else {
                isTouch = true;
            }
        }
        return isTouch;
    }

    /**
     * The order data lives only on the fragment that newInstance builds, so a fragment restored
     * after a rotation is replaced by a new one rather than kept without its presenter.
     */
    @Override
    protected void init() {
        // commitNow attaches the fragment before init returns, rather than at some later frame.
        getFragmentManagerCompat().beginTransaction().replace(getContainerId(), createFragment()).commitNow();
    }

    @Override
    public BaseFragment createFragment() {
        return FillTravelerFragment.newInstance(priceHolders, createOrderParam, discountLabel,
                discount, contact, travellers, incomeName);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly: only confirming the dialog does. Cancelling
        // it, or touching outside it, keeps the user on the page.
        MyAlertDialog dialog =
                new MyAlertDialog(FillTravelerActivity.this, "确定要放弃已填订单?",
                        new MyAlertDialog.MyListener() {
                            @Override
                            public void onConfirm() {
                            FillTravelerActivity.this.finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
        dialog.showTitle().setVisibility(View.GONE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.showCancelButton().setText("继续填写");
        dialog.showConfirmButton().setText("放弃下单");

        dialog.show();
    }

    @Override public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the analytics event on every creation, including recreation after a
        // configuration change.
        CmUtils.trackEvent(this,
                EventIdsVo.XL024);
    }
}
