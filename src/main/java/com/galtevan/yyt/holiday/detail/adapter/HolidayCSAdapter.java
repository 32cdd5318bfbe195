/*
 * Adapts contact phone entries to list rows. It holds the entries in the base adapter's mDatas
 * list. convert writes each row's label and phone number.
 */
package com.galtevan.yyt.holiday.detail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.detail.model.vo.O2OContactPhoneVo;

import java.util.List;

/**
 * 联系电话列表：每行显示 zone（地区或意向人姓名）、顾问名和电话
 */
public class HolidayCSAdapter extends BaseLVAdapter<O2OContactPhoneVo> {

    public HolidayCSAdapter(Context context) {
        // Starts with a null list. Data comes later through setContacts.
        this(context, null);
    }

    public HolidayCSAdapter(Context context, List<O2OContactPhoneVo> contacts) {
        super(context, contacts, R.layout.item_holiday_cs);
    }

    public List<O2OContactPhoneVo> getContacts() {
        return mDatas;
    }

    public void setContacts(List<O2OContactPhoneVo> contacts) {
        // Only replaces the list; nothing here redraws the list view.
        mDatas = contacts;
    }

    @Override
    public void convert(ViewHolder holder, int position, O2OContactPhoneVo vo) {
        // If counselorName is null or empty the label is just zone. Otherwise the two are joined
        // with a space, so zone "North" and counselorName "Chen" give "North Chen".
        holder.setText(R.id.cs_zone, TextUtils.isEmpty(vo.counselorName) ? vo.zone : vo.zone + " " + vo.counselorName)
                .setText(R.id.cs_phone, vo.phone);
    }
}
