/*
 * Builds the order confirmation screen with next and back buttons. bind makes a vertical header
 * from traveller cards, refund rules and remarks. When info items exist, the header goes to a
 * RecyclerView adapter above those items; otherwise it goes straight into a plain container.
 * setLoadStatus enables or disables both buttons and sets the progress button's state. onClick
 * passes taps to CheckView.OnClickListener, the interface declared in this class.
 */
package com.galtevan.yyt.holiday.booking.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.galtevan.yyt.R;
import com.galtevan.yyt.holiday.booking.check.CheckInfoAdapter;
import com.galtevan.yyt.holiday.booking.check.CheckInfoListItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CheckView extends FrameLayout implements View.OnClickListener
{
    /**
     * Kept only in source, so it marks the status parameter without limiting which ints are
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckViewStatusType {}
    private RecyclerView recyclerView;
    private LinearLayout container;
    private ActionProcessButton nextButton;
    /**
     * Inside this class the name OnClickListener refers to the nested interface, not to
     * View.OnClickListener.
     */
    private CheckView.OnClickListener listener;



    private TextView backButton;

    /**
     * Replaces the back button found in the layout. The new view gets no click listener here, so
     * its taps do not reach onClick, but setLoadStatus still enables and disables it.
     */
    public void setBack(TextView view){
        backButton=view;
    }
    public CheckView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.check_order, this, true);
        initViews();
    }

    private void setLoading(){
        // Progress 1 puts the button in its progress state, and both buttons are disabled while
        // loading.
        nextButton.setProgress(1);
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    private void setNormal(){
        nextButton.setProgress(0);
        nextButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    private void setError(){
        // Progress -1 puts the button in its error state, and both buttons are enabled again so
        // another tap is possible.
        nextButton.setProgress(-1);
        nextButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    // 11: 正常, 22: 失败, 33: 加载中
    public void setLoadStatus(@CheckViewStatusType int status){
        // Codes other than 11, 22 and 33 leave the buttons unchanged.
        switch (status) {
            case 11:
                setNormal();
                break;
            case 22:
                setError();
                break;
            case 33:
                setLoading();
                break;
        }
    }

    public void setListener(OnClickListener listener)
    {
        this.listener = listener;
    }



    private void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        container = (LinearLayout) findViewById(R.id.container);
        nextButton = (ActionProcessButton) findViewById(R.id.next);

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public View createRefundView(Context context, String refundRules)
    {
        // Inflated with attachToRoot false, so this view only supplies layout parameters and the
        // caller decides where the view goes.
        View view = LayoutInflater.from(context).inflate(R.layout.check_order_refund, this, false);
        TextView refundView = (TextView) view.findViewById(R.id.rules);
        refundView.setText(refundRules);
        return view;
    }

    public CheckView bind(CheckViewHolder holder)
    {
        if (holder == null)
        {
            return null;
        }
        //bind traveller
        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        ArrayList<CheckTravellerView.CheckTravellerViewHolder> travellerViewHolders = holder.travellers;
        // The divider is added whenever a traveller list exists, even an empty one.
        if (travellerViewHolders != null)
        {
            for (CheckTravellerView.CheckTravellerViewHolder travellerViewHolder : travellerViewHolders)
            {
                View travellerView = new CheckTravellerView(getContext()).bind(travellerViewHolder);
                headerLayout.addView(travellerView);
            }
            View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_divider_line, this, false);
            headerLayout.addView(divider);
        }

        //bind refundRules
        View refundView = createRefundView(getContext(), holder.refundRules);
        // createRefundView returns an inflated view, so the refund section is present even when
        // refundRules is null.
        if (refundView != null)
        {
            headerLayout.addView(refundView);
        }

        //bind remark
        ArrayList<String> remarks = holder.remarks;
        if (remarks != null)
        {
            // The remark layout and each remark item use this view only for layout parameters.
            // Every item is attached to the remark layout, which is then added to the header.
            LinearLayout layoutRemark = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.check_order_remark, this, false);
            for (String remark : remarks)
            {
                TextView txtRemark = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.check_order_remark_item, this, false);
                txtRemark.setText(remark);
                layoutRemark.addView(txtRemark);
            }
            headerLayout.addView(layoutRemark);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With info items, the header scrolls as the adapter's header. Without them, the header
        // goes into the static container and the RecyclerView is hidden.
        if (holder.infoItems != null)
        {
            recyclerView.setVisibility(VISIBLE);
            container.setVisibility(GONE);
            CheckInfoAdapter adapter = new CheckInfoAdapter(getContext(), holder.infoItems);
            adapter.setHeaderView(headerLayout);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else
        {
            recyclerView.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            // Each bind call adds one more header to the container. In the other branch, a new
            // adapter replaces the previous one.
            container.addView(headerLayout);
        }
        return this;
    }

    @Override
    public void onClick(View v)
    {
        // Taps are dropped when no listener is set, and ids other than next and back are ignored.
        if(listener!=null) {
            switch (v.getId()) {
                case R.id.next:
                    listener.onNextClick();
                    break;
                case R.id.back:
                    listener.onBackClick();
                    break;
            }
        }
    }

    public interface OnClickListener{
        void onNextClick();
        void onBackClick();
    }

    public static class CheckViewHolder
    {
        public ArrayList<CheckTravellerView.CheckTravellerViewHolder> travellers;
        public String refundRules;
        public ArrayList<String> remarks;
        public ArrayList<CheckInfoListItemModel> infoItems;
    }

}
