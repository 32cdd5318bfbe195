/*
 * A popup window that lists order types; each row's text colour and check image follow its
 * isTypeChosen flag. The adapter reads the list passed in, so the owner changes the beans' flags
 * and then calls refreshList to redraw. The owner sets the open flag through setOpen. The flag is
 * cleared whenever the popup is hidden, whether through hidePopup, a tap on the empty area or any
 * other dismissal.
 */
package com.galtevan.yyt.order.alist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.TopOrderTypeBean;
import com.galtevan.yyt.order.util.OrderConstant;

import java.util.ArrayList;

public class OrderListTypePpWin extends PopupWindow {

    private boolean open = false;

    private BaseLVAdapter<TopOrderTypeBean> typeAdapter;

    private ListView listView;

    public OrderListTypePpWin(Context mContext, ArrayList<TopOrderTypeBean> typeList) {
        // Defaults to full width and content height.
        this(mContext, typeList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OrderListTypePpWin(Context mContext, ArrayList<TopOrderTypeBean> typeList, int width, int height) {
        super(mContext);


        LayoutInflater inflater = (LayoutInflater.from(mContext));
        View view = inflater.inflate(R.layout.ppwindow_order_right, null, false);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        // The window is focusable and accepts outside touches, so a tap outside it dismisses it
        // and the dismiss listener clears open.
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));  //设置半透明背景，必须设置这个才有透明效果
        setOutsideTouchable(true);        // 触摸屏幕其他部分就消失
        setAnimationStyle(R.style.ppWindowTop2ButtomAnim);  //设置动画过渡效果


        listView = (ListView) view.findViewById(R.id.listview);
        typeAdapter = new BaseLVAdapter<TopOrderTypeBean>(mContext, typeList, R.layout.item_order_state_check) {

            @Override
            public void convert(ViewHolder viewHolder, int position, TopOrderTypeBean bean) {
                viewHolder.setText(R.id.item_text, bean.orderTypeChi)
                        .setTextColor(R.id.item_text, bean.isTypeChosen ? OrderConstant.COLOR_PINK : OrderConstant.COLOR_DEEP_GREY);
                viewHolder.setImageResource(R.id.iv_right_checked, bean.isTypeChosen ?
                        R.drawable.search_filter_select : R.drawable.shape_order_ppwindow_image);
            }

        };
        listView.setAdapter(typeAdapter);

        // 空白区域点击关闭弹窗
        view.findViewById(R.id.remain_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });


        // Runs on every dismissal, including those caused by outside touches, so open does not
        // stay true after the window closes.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                hidePopup();
            }
        });

    }

    public void hidePopup() {
        open = false;
        // The guard keeps dismiss from running on a window that is not showing.
        if (isShowing()) {
            dismiss();
        }
    }


    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean isOpen) {
        open = isOpen;
    }

    public void refreshList() {
        typeAdapter.notifyDataSetChanged();
    }

    // 添加 listView的item点击事件
    public void setOnItemClickListener(AdapterView.OnItemClickListener l)
    {
        listView.setOnItemClickListener(l);
    }

}
