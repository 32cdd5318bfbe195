/*
 * Shows one traveller from a TravellerInfo: the name, then surname and given name joined with no
 * space, the document number, and sex and birth date for documents other than the ID card type.
 */
package com.galtevan.yyt.ship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;
import com.galtevan.yyt.ship.been.TravellerInfo;

public class CheckTravellerView extends FrameLayout {
    private TextView namePinyinView;
    private TextView numberView;
    private TextView sexBirthView;
    private TravellerInfo traveller;


    public CheckTravellerView(Context context, TravellerInfo traveller) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.check_travel, this, true);
        this.traveller = traveller;
        bindViews();
    }

    private void bindViews() {
        namePinyinView = (TextView) findViewById(R.id.name_pinyin);
        numberView = (TextView) findViewById(R.id.nub);
        sexBirthView = (TextView) findViewById(R.id.sex_birth);

        namePinyinView.setText(traveller.name + "  " + traveller.lastName + traveller.firstName);
        numberView.setText(traveller.docNub);
        // This is the label the presenter maps to ID_CARD; for it the sex and birth row is hidden,
        // otherwise the two are shown joined with no separator.
        if (traveller.doc.equals("身份证")) {
            sexBirthView.setVisibility(GONE);
        } else {
            sexBirthView.setText(traveller.sex + traveller.birth);
        }
    }

}
