/*
 * Shows one traveller slot in one of two states: a filled card with the traveller's name and
 * credential, or a numbered placeholder prompting the user to fill it. bind switches between the
 * two layouts by the holder's type, stores the holder for later retrieval, and adopts the holder's
 * click listener when it has one. Taps on the fill prompt, the edit button and the delete button
 * all arrive in onClick. onClick forwards them to onFill, onEdit or onDelete with this view, so a
 * listener can recover the bound holder through getViewHolder.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.bean.OrderRequiredBean;
import com.galtevan.yyt.holiday.booking.bean.Traveler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A traveller entry, either filled in or waiting to be filled.
 */
public class TravellerView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout toFillLayout;

    private TextView travellerNo, fillTraveller;

    private RelativeLayout showTravellerLayout;

    private TextView fullName, passport;

    private ImageView deleteButton, editButton;

    private TravellerOnClickListener clickListener;
    /**
     * The last holder passed to bind or setViewHolder; callbacks read it to learn which traveller
     * this row shows.
     */
    private TravellerViewHolder viewHolder;

    public TravellerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_traveller_view, this, true);
        initViews();
    }

    public TravellerOnClickListener getTravellerViewClickListener() {
        return clickListener;
    }

    public void setTravellerViewClickListener(TravellerOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {
        toFillLayout = (RelativeLayout) findViewById(R.id.toFill);
        travellerNo = (TextView) findViewById(R.id.travellerNo);
        fillTraveller = (TextView) findViewById(R.id.fillTraveller);
        showTravellerLayout = (RelativeLayout) findViewById(R.id.showTraveller);
        fullName = (TextView) findViewById(R.id.fullName);
        passport = (TextView) findViewById(R.id.passport);
        deleteButton = (ImageView) findViewById(R.id.delete);
        editButton = (ImageView) findViewById(R.id.edit);

        // This view is the single click handler for all three targets, and onClick tells them
        // apart by view id.
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        toFillLayout.setOnClickListener(this);
    }

    public TravellerViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(TravellerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Returns this so a row can be created and bound in one expression; a null holder returns null
     * and leaves the view as it was.
     */
    public TravellerView bind(TravellerViewHolder viewHolder) {
        if (viewHolder == null) {
            return null;
        }
        this.viewHolder = viewHolder;
        // 11: traveller filled in, 22: still to be filled
        if (viewHolder.type == 11) {
            toFillLayout.setVisibility(View.GONE);
            showTravellerLayout.setVisibility(View.VISIBLE);

            Traveler traveller = viewHolder.traveller;
            if (traveller == null) {
                return null;
            }
            // Builds the name from the Chinese name, then the English first name, then "/" and the
            // English last name, skipping empty parts. English names First and Last alone give
            // "First/Last"; with a Chinese name as well, that name comes first with no separator.
            StringBuffer nameBuff = new StringBuffer();
            if (!TextUtils.isEmpty(traveller.getChineseName())) {
                nameBuff.append(traveller.getChineseName());
            }
            if (!TextUtils.isEmpty(traveller.getEnglishFirstName())) {
                nameBuff.append(traveller.getEnglishFirstName());
            }
            if (!TextUtils.isEmpty(traveller.getEnglishLastName())) {
                nameBuff.append("/");
                nameBuff.append(traveller.getEnglishLastName());
            }
            fullName.setText(nameBuff);

            // Joins credential type and id with a colon, so type T and id 123 show as "T:123".
            passport.setText(traveller.getCredentialsType() + ":" + traveller.getCredentialsId());

        }
        if (viewHolder.type == 22) {
            toFillLayout.setVisibility(View.VISIBLE);
            showTravellerLayout.setVisibility(View.GONE);

            // The slot number comes from the holder's index, which is 0 unless the caller sets it.
            travellerNo.setText("出游人" + viewHolder.index);
        }

        // A holder without a listener keeps the one set before, so rebinding never clears an
        // existing listener.
        if (viewHolder.clickListener != null) {
            setTravellerViewClickListener(viewHolder.clickListener);
        }

        return this;
    }

    @Override public void onClick(View v) {
        // Dispatches on the id of the tapped view; only these three ids trigger a callback.
        switch (v.getId()) {
            case R.id.toFill:
                clickListener.onFill(TravellerView.this);
                break;
            case R.id.edit:
                clickListener.onEdit(TravellerView.this);
                break;
            case R.id.delete:
                clickListener.onDelete(TravellerView.this);
                break;

        }
    }

    /**
     * One callback per row action; each receives the row itself so the handler can read its
     * holder.
     */
    public interface TravellerOnClickListener {
        void onEdit(TravellerView travellerView);

        void onDelete(TravellerView travellerView);

        void onFill(TravellerView travellerView);
    }

    public static class TravellerViewHolder {
        public
        @TravellerViewHolderType
        int type;
        /**
         * Used only in the to-fill state, to number the placeholder label.
         */
        public int index = 0;
        public Traveler traveller;
        public TravellerOnClickListener clickListener;
        public OrderRequiredBean.DataEntity.OrderRequiredEntity requiredEntity;

        @Retention(RetentionPolicy.SOURCE)
        public @interface TravellerViewHolderType {

        }
    }
}
