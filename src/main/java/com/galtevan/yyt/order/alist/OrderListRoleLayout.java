/*
 * A full-screen overlay that shows one level of a role list and slides it in from the top or from
 * the right. It starts invisible. showRoles and showRolesWithFirstLine swap the adapter data, make
 * the layout visible and run the slide-in animation. Clicks on a row's check icon, on the empty
 * area and on the back row are passed to listeners that the owner sets. Sliding animates the whole
 * layout's translation by the full screen height or width, measured once at construction.
 */
package com.galtevan.yyt.order.alist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevan.base.widget.adapter.BaseLVAdapter;
import com.galtevan.base.widget.adapter.ViewHolder;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.order.R;
import com.galtevan.yyt.order.adatas.OrderRoleBean;
import com.galtevan.yyt.order.util.OrderConstant;

import java.util.List;

/**
 * 描述：角色滑出弹窗
 */
public class OrderListRoleLayout extends FrameLayout {

    /**
     * Flag kept for the owner; this class only stores and returns it.
     */
    private boolean isUnitBranchOff;

    private final View remainView;

    private final TextView tvBack;

    private final LinearLayout flBackLayout;

    /**
     * 为true时弹框从顶部滑出，否则从右侧滑出
     */
    private final boolean fromTop;

    /**
     * Screen size in pixels, read once in the constructor. It is the slide distance, so the panel
     * starts or ends fully off screen.
     */
    private final int screenWidth;

    private final int screenHeight;

    private final LinearLayout ppAllLayout;

    private final ListView listView;

    private BaseLVAdapter<OrderRoleBean> roleAdapter;

    private OnRoleChosenClickListener roleChosenListener;

    private OnRemainSpaceClickListener remainSpaceListener;

    private TvBackClickListener tvBackListener;

    public OrderListRoleLayout(Context context, final List<OrderRoleBean> roleBeans,
                               boolean fromTop) {
        super(context);

        this.fromTop = fromTop;

        // Inflated with no parent, then added as this frame's only child.
        View layout = LayoutInflater.from(context).inflate(R.layout.ppwindow_order_top, null, false);

        // Hidden until show(), so the layout is not seen before its first slide-in.
        setVisibility(View.INVISIBLE);
        addView(layout);
        remainView = layout.findViewById(R.id.remain_view);
        // Only the top-sliding variant dims the area outside the list with translucent black; the
        // right-sliding variant leaves that area fully transparent.
        remainView.setBackgroundColor(this.fromTop ?
                Color.parseColor("#b0000000") : Color.parseColor("#00000000"));
        listView = (ListView) layout.findViewById(R.id.listview);
        roleAdapter = new BaseLVAdapter<OrderRoleBean>(context, roleBeans, R.layout.item_order_addr_choose) {

            @Override
            public void convert(final ViewHolder viewHolder, final int position, OrderRoleBean roleBean) {
                // The arrow and divider appear only on rows whose role has children.
                viewHolder.setVisible(R.id.iv_arrow, roleBean.hasNextPp);
                viewHolder.setVisible(R.id.vertical_line, roleBean.hasNextPp);

                String roleUnitType = StringUtils.nullToEmpty(roleBean.roleUnitType);
                // UNIT_SUB_COM names are cut off at the end; names of all other types are cut off
                // at the start, which keeps the tail of a long name visible.
                if ("UNIT_SUB_COM".equals(roleUnitType)) {
                    ((TextView)viewHolder.getView(R.id.item_text)).setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    ((TextView)viewHolder.getView(R.id.item_text)).setEllipsize(TextUtils.TruncateAt.START);
                }
                viewHolder.setText(R.id.item_text, roleBean.roleUnitName)
                        .setTextColor(R.id.item_text, roleBean.isRoleChosen ? OrderConstant.COLOR_PINK : OrderConstant.COLOR_DEEP_GREY);
                viewHolder.setImageResource(R.id.iv_right_checked, roleBean.isRoleChosen
                        ? R.drawable.order_addr_checked : R.drawable.order_addr_not_checked);

                // Only the check icon reports a choice, by row position. A click on the rest of
                // the row goes to the listener set through setListviewOnItemClickListener.
                viewHolder.setOnClickListener(R.id.iv_right_checked, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roleChosenListener != null) {
                            roleChosenListener.onRoleChosen(position);
                        }
                    }
                });
            }
        };
        ppAllLayout = (LinearLayout) layout.findViewById(R.id.ll_pp_all);
        tvBack = (TextView) layout.findViewById(R.id.tv_back);
        listView.setAdapter(roleAdapter);

        // 空白区域点击回调
        layout.findViewById(R.id.remain_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remainSpaceListener != null) {
                    remainSpaceListener.onRemainSpaceClick();
                }
            }
        });


        // 返回按钮处理
        flBackLayout = (LinearLayout) layout.findViewById(R.id.fl_back);
        // The back row slides the panel out itself before it notifies the listener.
        flBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLlPpWinAnimVisible(false);
                if (tvBackListener != null) {
                    tvBackListener.onBackClick();
                }
            }
        });

        // The context must be an Activity, or this cast throws.
        DisplayMetrics dm1 = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm1);
        screenWidth = dm1.widthPixels;
        screenHeight = dm1.heightPixels;
    }

    public void setIsUnitBranchOff(boolean isUnitBranchOff) {
        this.isUnitBranchOff = isUnitBranchOff;
    }

    public boolean getIsUnitBranchOff() {
        return isUnitBranchOff;
    }


    public void setTvBackText(String tvBackText) {
        tvBack.setText(tvBackText);
    }


    public void show() {
        setVisibility(View.VISIBLE);
    }


    /**
     * From the top the slide takes 100 ms with acceleration; from the right it takes 250 ms with
     * the animator's default interpolator.
     */
    public void slideIn() {
        ppAllLayout.setVisibility(View.VISIBLE);
        if (fromTop) {
            ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationY", -screenHeight, 0);
            animB.setInterpolator(new AccelerateInterpolator());
            animB.setDuration(100);
            animB.start();
        } else {
            ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
            animB.setDuration(250);
            animB.start();
        }
    }


    /**
     * The list container is hidden at once, so the panel is already empty while it slides out. The
     * layout itself stays VISIBLE and is only moved off screen; the slide from the right takes 200
     * ms.
     */
    public void slideOut() {
        ppAllLayout.setVisibility(View.INVISIBLE);
        if (fromTop) {
            ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationY", 0, -screenHeight);
            animB.setInterpolator(new AccelerateInterpolator());
            animB.setDuration(100);
            animB.start();
        } else {
            ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationX", 0, screenWidth);
            animB.setDuration(200);
            animB.start();
        }
    }


    /**
     * Runs the same animations as slideIn and slideOut, except that hiding leaves ppAllLayout
     * visible, so the list stays drawn while it leaves the screen.
     */
    public void setLlPpWinAnimVisible(boolean isShow) {
        if (isShow) {
            ppAllLayout.setVisibility(View.VISIBLE);
            if (fromTop) {
                ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationY", -screenHeight, 0);
                animB.setInterpolator(new AccelerateInterpolator());
                animB.setDuration(100);
                animB.start();
            } else {
                ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
                animB.setDuration(250);
                animB.start();
            }
        } else {
            if (fromTop) {
                ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationY", 0, -screenHeight);
                animB.setInterpolator(new AccelerateInterpolator());
                animB.setDuration(100);
                animB.start();
            } else {
                ObjectAnimator animB = ObjectAnimator.ofFloat(this, "translationX", 0, screenWidth);
                animB.setDuration(200);
                animB.start();
            }
        }
    }




    public void setOnRoleChosenClickListener(OnRoleChosenClickListener l) {
        this.roleChosenListener = l;
    }

    public void setOnRemainSpaceClickListener(OnRemainSpaceClickListener l) {
        this.remainSpaceListener = l;
    }

    public void setFirstLineBackClickListener(TvBackClickListener l) {
        this.tvBackListener = l;
    }

    /**
     * 由于数据改变需要更新列表，更新列表数据
     * @param rolesNew 新的角色列表
     */
    public void updateRoles(List<OrderRoleBean> rolesNew) {
        // The new list replaces the adapter's data; notifyDataSetChanged then redraws the rows.
        roleAdapter.setData(rolesNew);
        roleAdapter.notifyDataSetChanged();
    }


    public void setListviewOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }


    public void setLlFirstLineVisible(boolean isShowFirstLine) {
        // GONE rather than INVISIBLE, so a hidden back row takes no space.
        flBackLayout.setVisibility(isShowFirstLine ? View.VISIBLE : View.GONE);
    }



    /**
     * Also shows the back row. showRoles never hides that row again, so
     * setLlFirstLineVisible(false) is needed to remove it.
     */
    public void showRolesWithFirstLine(List<OrderRoleBean> roleBeans) {
        updateRoles(roleBeans);
        setLlFirstLineVisible(true);
        show();
        setLlPpWinAnimVisible(true);
    }

    public void showRoles(List<OrderRoleBean> roleBeans) {
        updateRoles(roleBeans);
        show();
        slideIn();
    }


    /**
     * 角色列表项右侧选中图标被点击监听器
     */
    public interface OnRoleChosenClickListener {

        /**
         * position is the row's index in the adapter's current data.
         */
        void onRoleChosen(int position);

    }

    /**
     * 角色列表之外空白区域被点击监听器
     */
    public interface OnRemainSpaceClickListener {

        void onRemainSpaceClick();

    }

    /**
     * 顶部第一个item的返回按钮被点击监听器
     */
    public interface TvBackClickListener {

        void onBackClick();

    }

}
