/*
 * Runs a quantity stepper and a date field for adding a collection entry. The minus and plus
 * buttons and the editable number share the field number, which stays within minNumber..maxNumber
 * (0..10). A TextWatcher clamps typed values and swaps the button icons. Tapping the date text
 * opens a DatePickerDialog whose earliest date is one day after the moment initView ran.
 */
package com.galtevan.yyt.mine.mine.MineCollect;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.R;

import java.util.Calendar;

public class CollectAddFragment extends BaseFragment {

    /**
     * Holds the int "type" argument as a string. It is set only on a fresh creation, not on
     * restore.
     */
    private String type;
    private Calendar calendar;
    /**
     * Current quantity, starting at 1. It is written by the buttons, which then set the text, and
     * by the watcher.
     */
    private int number = 1;
    private int maxNumber;
    private int minNumber;
    /**
     * Initial date shown in the dialog, updated after each pick. month is zero-based, as in
     * Calendar.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    @BindView(R.id.img_number_minus)
    ImageView imgNumberMinus;
    @BindView(R.id.tv_number)
    EditText tvNumber;
    @BindView(R.id.img_number_plus)
    ImageView imgNumberPlus;
    @BindView(R.id.addc_time)
    TextView tvTime;

    public CollectAddFragment() {
    }

    /**
     * param1 is stored under "type" and read back in onCreate.
     */
    public static CollectAddFragment newInstance(int param1) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", param1);
        CollectAddFragment fragment = new CollectAddFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && savedInstanceState == null) {
            type = String.valueOf(getArguments().getInt("type"));
        }

    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        maxNumber = 10;
        minNumber = 0;
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DATE);
        // setText happens before the watcher is attached, so this initial value does not run the
        // clamping logic.
        tvNumber.setText(number + "");

        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    if (Integer.parseInt(tvNumber.getText().toString()) == maxNumber) {
                        imgNumberPlus.setImageResource(R.drawable.jiahao_normal);
                        number = maxNumber;
                    } else if (Integer.parseInt(tvNumber.getText().toString()) > maxNumber) {
                        number = maxNumber;
                        // Clearing the text triggers a nested afterTextChanged on an empty string
                        // (number = 0) before setText restores the maximum.
                        tvNumber.getText().delete(0, s.length());
                        tvNumber.setText("" + maxNumber);
                    } else if (Integer.parseInt(tvNumber.getText().toString()) <= minNumber) {
                        number = minNumber;
                        imgNumberMinus.setImageResource(R.drawable.jianhao_normal);
                    } else {
                        imgNumberMinus.setImageResource(R.drawable.jianhao_pressed);
                        imgNumberPlus.setImageResource(R.drawable.jiahao_pressed);
                        number = Integer.valueOf(s.toString());
                    }
                } else {
                    number = 0;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addcollect;
    }


    /**
     * A click on tv_number matches no case, so it does nothing here.
     */
    @OnClick({R.id.img_number_minus, R.id.tv_number, R.id.img_number_plus, R.id.addc_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_number_minus:
                // The setText below triggers the watcher, which updates the icons for the new
                // value.
                if (number > minNumber) {
                    number--;
                    tvNumber.setText(number + "");
                }
                break;
            case R.id.img_number_plus:
                if (number < maxNumber) {
                    number++;
                    tvNumber.setText(number + "");
                }
                break;
            case R.id.addc_time:
                //DatePickerDialog的第二个构造参数指定了日期监听器
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    //参数：view：该事件关联的组件；year、month、dayOfMonth：点击确定按钮时DatePicker的年、月、日
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        //记录选中的年、月、日
                        CollectAddFragment.this.year = year;
                        CollectAddFragment.this.month = month;
                        CollectAddFragment.this.dayOfMonth = dayOfMonth;
                        // month is zero-based, so month 0 and day 5 give "-01-05".
                        String dateStr = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
                        tvTime.setText(dateStr);
                    }
                }, year, month, dayOfMonth);
                // 24*60*60*1000 = 86,400,000 ms, one day. This stops the date chosen in initView,
                // and anything earlier, from being picked.
                dialog.getDatePicker().setMinDate(calendar.getTime().getTime() + 24 * 60 * 60 * 1000);
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.show();
                break;
        }

    }
}
