/*
 * Shows a read-only summary card for one traveller on the order check screen. bind copies the
 * holder's strings into the content views, joining related fields with spaces. It returns this
 * view so a caller can add it directly, or returns null when the holder is null.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;

public class CheckTravellerView extends FrameLayout
{

    private TextView travellerNoView;
    private LinearLayout hintsLayout;
    private TextView nameView;
    private TextView phoneView;
    private TextView certificateView;
    private TextView sexView;
    private TextView nameContentView;
    private TextView phoneContentView;
    private TextView certificateContentView;
    private TextView sexContentView;

    public CheckTravellerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.check_order_traveller, this, true);
        initViews();
    }

    private void initViews()
    {
        travellerNoView = (TextView) findViewById(R.id.travellerNO);
        hintsLayout = (LinearLayout) findViewById(R.id.hints);
        nameView = (TextView) findViewById(R.id.fullName);
        phoneView = (TextView) findViewById(R.id.telephone);
        certificateView = (TextView) findViewById(R.id.certificate);
        sexView = (TextView) findViewById(R.id.sex);
        nameContentView = (TextView) findViewById(R.id.nameContent);
        phoneContentView = (TextView) findViewById(R.id.telephoneContent);
        certificateContentView = (TextView) findViewById(R.id.certificateContent);
        sexContentView = (TextView) findViewById(R.id.sexContent);
    }

    public View bind(CheckTravellerViewHolder holder)
    {
        if (holder != null)
        {
            // Puts the label 出游人 before the traveller number, so travellerNo "2" is shown as 出游人2.
            travellerNoView.setText("出游人" + holder.travellerNo);
            // A null field appears as the text "null", because Java string concatenation renders
            // null that way.
            nameContentView.setText(holder.surname + "  " + holder.givenName + " " + holder.pinyinName);
            phoneContentView.setText(holder.phone);
            certificateContentView.setText(holder.certificateType + "  " + holder.certificateNumber);
            // The gender row is hidden only when both the type and the note are empty. If either
            // has text, both are shown, joined by two spaces.
            if (TextUtils.isEmpty(holder.genderType) && TextUtils.isEmpty(holder.genderNote))
            {
                sexView.setVisibility(GONE);
                sexContentView.setVisibility(GONE);
            } else
            {
                sexContentView.setText(holder.genderType + "  " + holder.genderNote);
            }
            return this;
        } else
        {
            return null;
        }
    }

    /**
     * Plain data carrier, and every field is display text.
     */
    public static class CheckTravellerViewHolder
    {
        public String travellerNo;
        public String surname;
        public String givenName;
        public String pinyinName;
        public String phone;
        public String certificateType;
        public String certificateNumber;
        public String genderType;
        public String genderNote;
    }

}
