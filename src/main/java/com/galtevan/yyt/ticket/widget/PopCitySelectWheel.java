/*
 * Lets the user pick a province and a city from two linked wheels in a bottom popup. The
 * constructor only stores the data; show() inflates the popup and calls setupWheels(), which fills
 * the province wheel, refills the city wheel from the matching row of cities whenever the province
 * changes, and wires the buttons. OK stores the chosen texts and indices only when both picked
 * items have a non-empty key, and Cancel clears the texts. Either way the popup closes and the
 * OnPopClosed listener, if set, is notified; callers then read the getters.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galtevan.base.wheel.ArrayWheelAdapter;
import com.galtevan.base.wheel.OnWheelChangedListener;
import com.galtevan.base.wheel.WheelView;
import com.galtevan.util.StringUtils;
import com.galtevan.util.T;
import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.ProvinceCityModel;

public class PopCitySelectWheel {

    private Context context;
    View anchorView;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Parallel arrays: cities[i] lists the cities of provinces[i], so cities needs a row for every
     * province index.
     */
    ProvinceCityModel.CityItem[] provinces;
    ProvinceCityModel.CityItem[][] cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    public String selectedProvince;
    public String selectedCity;
    private Button cancelButton;
    private Button okButton;
    OnPopClosed closeListener;
    /**
     * Both indices stay -1 until OK confirms a choice, and Cancel does not reset them.
     */
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;

    public PopCitySelectWheel(Context context, View anchorView,
                              ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][] cities) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.provinces = provinces;
        this.cities = cities;
    }

    /**
     *
     * <p>
     * 隐藏弹出框
     * </p>
     */
    public void dismiss() {
        // Only usable after show(), which creates the window.
        popupWindow.dismiss();
    }

    /**
     *
     * <p>
     * 显示弹出框
     * </p>
     */
    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.pop_city_select_wheel,
                null);
        // A new window and content view are built on each show, while the selected values carry
        // over in the fields.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that the outside-touchable popup can be dismissed by a touch
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setupWheels();
    }

    /**
     * Relies on contentView, so it must run after show() has inflated it.
     */
    public void setupWheels() {
        provinceWheel = (WheelView) contentView.findViewById(R.id.hour);// pwheel
        provinceWheel.setVisibleItems(5); // Number of items
        provinceWheel.setAdapter(new ArrayWheelAdapter<ProvinceCityModel.CityItem>(provinces));

        cityWheel = (WheelView) contentView.findViewById(R.id.mins);// cwheel
        cityWheel.setVisibleItems(5); // Number of items
        provinceWheel.addChangedListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                          int newValue) {
                // The city wheel gets its adapter only here, and it resets to the first city on
                // each province change.
                cityWheel.setAdapter(new ArrayWheelAdapter<ProvinceCityModel.CityItem>(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });

        // The listener is registered first so that any change this call triggers already refills
        // the city wheel.
        provinceWheel.setCurrentItem(0);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);
        okButton = (Button) contentView.findViewById(R.id.ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedProvince = null;
                selectedCity = null;
                dismiss();
                if (closeListener != null) {
                    closeListener.onClosed();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = provinceWheel.getCurrentItem();
                // An item with an empty key stands for no choice; the toast asks for both, and the
                // popup stays open.
                if (StringUtils.isEmpty(provinces[index].getKey())) {
                    T.showCustomToast(context, R.drawable.face_fail,
                            "请选择省份和城市", Toast.LENGTH_SHORT);
                    return;
                }
                // selectedProvince is written before the city check, so a rejected city still
                // leaves the new province text set while the indices keep their old values.
                selectedProvince = provinceWheel.getItemText(index);
                int cIndex = cityWheel.getCurrentItem();
                if (StringUtils.isEmpty(cities[index][cIndex].getKey())) {
                    T.showCustomToast(context, R.drawable.face_fail,
                            "请选择省份和城市", Toast.LENGTH_SHORT);
                    return;
                }
                // Indices are saved only after both checks pass, so getProvinceIndex and
                // getCityIndex always describe the last confirmed pair.
                selectedProvinceIndex = index;
                selectedCityIndex = cIndex;
                selectedCity = cityWheel.getItemText(cIndex);
                dismiss();
                if (closeListener != null) {
                    closeListener.onClosed();
                }
            }
        });
    }

    public String getSelectedProvince() {
        return selectedProvince;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setOnPopClosedListener(OnPopClosed onPopClosedListener) {
        this.closeListener = onPopClosedListener;
    }

    public int getProvinceIndex() {
        return selectedProvinceIndex;
    }

    public int getCityIndex() {
        return selectedCityIndex;
    }
}
