/*
 * Shows what a holiday's cost includes and excludes, plus a warning, in three text views. Text
 * that arrives before the views exist is stored by setTexts and applied in initView. Later changes
 * go straight to the views through setContent or the single setters.
 */
package com.galtevan.yyt.holiday.detail.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.R;

public class HolidayCostFragment extends BaseFragment {
    private TextView containsView;
    private TextView notContainsView;
    private TextView warningView;
    
    private String containsText;
    private String notContainsText;
    
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        containsView = (TextView)rootView.findViewById(R.id.holiday_cost_contains);
        notContainsView = (TextView)rootView.findViewById(R.id.holiday_cost_not_contains);
        warningView = (TextView)rootView.findViewById(R.id.cost_warning);
        // Applies any text stored by setTexts; if it was never called, the views get null and show
        // nothing.
        setContains(containsText);
        setNotContains(notContainsText);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holiday_cost;
    }
    
    /**
     * Only stores the text for initView; once the views exist, use setContent to update them.
     */
    public void setTexts(String containsText, String notContainsText){
        this.containsText = containsText;
        this.notContainsText = notContainsText;
    }

    /**
     * The setters below need initView to have run, since it assigns the view fields.
     */
    public void setContains(String contains) {
        containsView.setText(contains);
    }
    
    public void setTextSize(int size) {
        // Sizes are in scaled pixels, so they also follow the user's font scale; all three views
        // change together.
        containsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        notContainsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        warningView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public void setNotContains(String notContains) {
        notContainsView.setText(notContains);
    }

    /**
     * The warning is never stored, so it can only be set after initView.
     */
    public void setWarning(String text){
        warningView.setText(text);
    }
    
    public void setContent(String contains, String notContains) {
        setContains(contains);
        setNotContains(notContains);
    }
}
