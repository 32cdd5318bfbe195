/*
 * Renders one traveller's details from a TicketInparams for order confirmation, inflating its
 * layout into itself and filling each labelled field once in the constructor. Optional fields are
 * hidden when their value is null, or when it still equals the picker's prompt text, so only
 * entered data appears.
 */
package com.galtevan.yyt.ticket.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.ticket.R;
import com.galtevan.yyt.ticket.bean.TicketInparams;

public class ComfirmTraveller extends  LinearLayout {
    private TextView titleView,nameView,mobileView,idNoView;
    private TextView addressView,emailView,localView;
    private TextView lastNameView,firstNameView,birthView,genderView;
    public ComfirmTraveller(Context context,TicketInparams params) {
        super(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.comfirm_traveller, this, true);
        titleView = (TextView) findViewById(R.id.comfirm_00);
        nameView = (TextView) findViewById(R.id.comfirm_01);
        lastNameView = (TextView) findViewById(R.id.comfirm_011);
        firstNameView = (TextView) findViewById(R.id.comfirm_012);
        mobileView = (TextView) findViewById(R.id.comfirm_02);
        idNoView = (TextView) findViewById(R.id.comfirm_03);
        genderView = (TextView) findViewById(R.id.comfirm_031);
        birthView = (TextView) findViewById(R.id.comfirm_032);
        localView = (TextView) findViewById(R.id.comfirm_06);
        addressView = (TextView) findViewById(R.id.comfirm_04);
        emailView = (TextView) findViewById(R.id.comfirm_05);
        titleView.setText(params.travellerTitle);
        nameView.setText(params.travellerName);
        // The English surname and given name appear only when the form required them and a value
        // exists; otherwise their visibility is left as the layout sets it.
        if (params.isNeedLastName && params.travellerLastName != null) {
            lastNameView.setVisibility(VISIBLE);
            lastNameView.setText("英文姓:"+params.travellerLastName);
        }
        if (params.isNeedFirstName && params.travellerFirstName != null) {
            firstNameView.setVisibility(VISIBLE);
            firstNameView.setText("英文名:"+params.travellerFirstName);
        }
        mobileView.setText("手机号:"+params.travellerMobile);
        // Shown as type and number joined by a colon, e.g. type "A" and number "123" give "A:123";
        // a null number hides the row whatever the type.
        if (params.travellerIdNo != null) {
            idNoView.setText(params.travellerIdType+":"+params.travellerIdNo);
        } else {
            idNoView.setVisibility(GONE);
        }
        // The second test drops the prompt value "请选择性别", which means no gender was picked.
        if (params.travellerGender != null && !params.travellerGender.equals("请选择性别")) {
            genderView.setVisibility(VISIBLE);
            genderView.setText("性别:"+params.travellerGender);
        } else {
            genderView.setVisibility(GONE);
        }
        // Likewise, a birth value equal to the date prompt means nothing was chosen.
        if (params.travellerBirth != null && !params.travellerBirth.equals("请选择出生日期")) {
            birthView.setVisibility(VISIBLE);
            birthView.setText("生日:"+params.travellerBirth);
        } else {
            birthView.setVisibility(GONE);
        }
        // Location, address and email each hide their row when null; an empty string still shows
        // the label alone.
        if (params.travellerLocal != null) {
            localView.setText("所在地:"+params.travellerLocal);
        } else {
            localView.setVisibility(GONE);
        }
        if (params.travellerAddress != null) {
            addressView.setText("地址:"+params.travellerAddress);
        } else {
            addressView.setVisibility(GONE);
        }
        if (params.travellerEmail != null) {
            emailView.setText("邮编:"+params.travellerEmail);
        } else {
            emailView.setVisibility(GONE);
        }
    }
}
