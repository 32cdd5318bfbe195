/*
 * A title bar with a left button, a centre title, two right buttons and a check box, configured
 * from CustomTopBar XML attributes at construction. initView inflates layout_top_bar into this
 * view, reads the styled attributes once, applies text, icons, colour and visibility, then
 * installs the title's long-press and touch listeners. Button clicks go to a single
 * OnBtnClickListener when one is set; otherwise the left button navigates back on the hosting
 * Activity. Title gestures are split between a long-press and a short-click listener through the
 * shared titleLongPressed flag, and titleCanClick gates both.
 */
package com.galtevan.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;

public class CustomTopBar extends RelativeLayout implements View.OnClickListener {

    private TextView leftButton;
    private CheckBox rightCheckBox;
    private LongPressedTextView pageTitleView;
    public TextView rightButton;
    public TextView rightButton2;

    private Drawable leftLeftIcon;
    private Drawable leftRightIcon;
    private Drawable centerRightIcon;
    private Drawable rightLeftIcon;
    private Drawable rightRightIcon;
    private Drawable rightSecondLeftIcon;
    private Drawable rightSecondRightIcon;

    private String leftText;
    private String title;
    private String rightText;
    private String secondRightText;
    private int rightCheckBoxBackground;
    private int pageTitleColor;
    private float pageTitleTextSize;

    /**
     * Kept for goBack, which casts it to an Activity.
     */
    private Context context;

    public CustomTopBar(Context context) {
        this(context, null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CheckBox getRightCheckBox() {
        return rightCheckBox;
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_top_bar, this);
        leftButton = view.findViewById(R.id.back_btn);
        leftButton.setOnClickListener(this);

        pageTitleView = view.findViewById(R.id.pageTitle);

        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        rightButton2 = view.findViewById(R.id.right_btn_2);
        rightButton2.setOnClickListener(this);

        rightCheckBox = view.findViewById(R.id.rightCheckBox);

        // Default style attribute and resource are both 0, so only attrs and the theme supply
        // values; the TypedArray is recycled in finally even if reading throws.
        TypedArray a = this.context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTopBar, 0, 0);
        try {
            leftText = a.getString(R.styleable.CustomTopBar_leftText);
            leftLeftIcon = a.getDrawable(R.styleable.CustomTopBar_leftDrawableLeftIcon);
            leftRightIcon = a.getDrawable(R.styleable.CustomTopBar_leftDrawableRightIcon);
            title = a.getString(R.styleable.CustomTopBar_pageTitle);
            centerRightIcon = a.getDrawable(R.styleable.CustomTopBar_centerDrawableRightIcon);
            rightText = a.getString(R.styleable.CustomTopBar_rightText);
            secondRightText = a.getString(R.styleable.CustomTopBar_secondRightText);
            rightLeftIcon = a.getDrawable(R.styleable.CustomTopBar_rightDrawableLeftIcon);
            rightRightIcon = a.getDrawable(R.styleable.CustomTopBar_rightDrawableRightIcon);
            rightSecondLeftIcon = a.getDrawable(R.styleable.CustomTopBar_rightSecondLeftIcon);
            rightSecondRightIcon = a.getDrawable(R.styleable.CustomTopBar_rightSecondRightIcon);
            // -1 marks an absent attribute: the check box is shown only when a background id was
            // given, and the title colour is applied only when its id is positive.
            rightCheckBoxBackground = a.getResourceId(R.styleable.CustomTopBar_rightCheckBoxBackground, -1);
            pageTitleColor = a.getResourceId(R.styleable.CustomTopBar_pageTitleColor, -1);
            // getDimension returns pixels, which is why the size is later applied with
            // COMPLEX_UNIT_PX.
            pageTitleTextSize = a.getDimension(R.styleable.CustomTopBar_pageTitleTextSize, -1);
        } finally {
            a.recycle();
        }

        // The left button is hidden only when leftText is empty and both of its icons are absent.
        if (StringUtils.isEmpty(leftText) && leftLeftIcon == null && leftRightIcon == null) {
            leftButton.setVisibility(GONE);
        } else {
            leftButton.setVisibility(VISIBLE);
            leftButton.setText(leftText);
        }
        // 8 is in pixels; each of the three text views gets this gap between its text and icons.
        leftButton.setCompoundDrawablePadding(8);
        if(pageTitleColor > 0) {
            pageTitleView.setTextColor(getResources().getColor(pageTitleColor));
        }
        if(pageTitleTextSize > 0) {
            pageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageTitleTextSize);
        }
        pageTitleView.setText(title);
        pageTitleView.setCompoundDrawablePadding(8);
        pageTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, centerRightIcon, null);
        rightButton.setText(rightText);
        rightButton.setCompoundDrawablePadding(8);
        rightButton2.setText(secondRightText);
        rightButton2.setCompoundDrawablePadding(8);

        leftButton.setCompoundDrawablesWithIntrinsicBounds(leftLeftIcon, null, leftRightIcon, null);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(rightLeftIcon, null, rightRightIcon, null);
        rightButton2.setCompoundDrawablesWithIntrinsicBounds(rightSecondLeftIcon, null, rightSecondRightIcon, null);
        // Otherwise the check box keeps the visibility set in the layout.
        if (rightCheckBoxBackground > -1){
            rightCheckBox.setVisibility(View.VISIBLE);
            rightCheckBox.setBackgroundResource(rightCheckBoxBackground);
        }

        setupTitleListeners();
    }
    private boolean titleLongPressed = false; //Set while a long press on the title has not been released yet.
    private boolean titleCanClick = true;

    private void setupTitleListeners() {
        pageTitleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View longClickedView) {
                // The flag is set only when a long listener exists, so without one the later
                // ACTION_UP falls through to the short-click path.
                if (titleCanClick && pageTitleLongListener != null) {
                    titleLongPressed = true;
                    pageTitleLongListener.onPageTitleLongClick(longClickedView);
                }
                // Returning false leaves the long click unconsumed; the release is detected in the
                // touch listener below.
                return false;
            }
        });
        pageTitleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                // ACTION_CANCEL counts only after a long press, so a cancelled plain tap never
                // fires the short click.
                if (titleCanClick && (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL && titleLongPressed))) {
                    // A release after a long press reports onLongPressRelease and clears the flag
                    // instead of sending a short click.
                    if (pageTitleLongListener != null && titleLongPressed) {
                        pageTitleLongListener.onLongPressRelease();
                        titleLongPressed = false;
                    } else if (pageTitleShortListener != null) {
                        pageTitleShortListener.onShortClick(touchedView);
                    }
                }
                // The touch is not consumed, so the view's own long-click detection still receives
                // the events.
                return false;
            }
        });
    }

    public void startTitleAnimation() {
        pageTitleView.setEllipsizeEnd();
    }
    public void stopTitleAnimation() {
        pageTitleView.setEllipsizeStart();
    }
    public void clearTitleAnimation() {
        pageTitleView.setLayoutMargins();
    }

    public void setLeftVisiable(int visiable) {
        leftButton.setVisibility(visiable);
    }

    public String getLeftText() {
        return leftButton.getText().toString();
    }

    public void setLeftText(String leftText) {
        if (!StringUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
        }
        // Text longer than four characters is cut to four plus an ellipsis: "Settings" becomes
        // "Sett...". Visibility is only raised here, never lowered.
        if (leftText.length() > 4) {
            leftText = leftText.substring(0, 4) + "...";
        }
        this.leftText = leftText;
        leftButton.setText(leftText);
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for unrecognised ones.
        pageTitleView.setTextColor(Color.parseColor(color));
    }

    public String getTitle() {
        return pageTitleView.getText().toString();
    }

    public void setTitle(String title) {
        this.title = title;
        pageTitleView.setText(this.title);
    }

    /**
     * 设置标题是否可以点击
     */
    public void setTitleCanClick(boolean titleCanClick) {
        this.titleCanClick = titleCanClick;
    }

    /**
     * 标题背景是否透明
     */
    public void setTitleBgTransparent(boolean testTransparent) {
        if (testTransparent) {
            // Half alpha fades the title text and its icon; false restores full opacity.
            pageTitleView.setAlpha(0.5f);
        } else {
            pageTitleView.setAlpha(1.0f);
        }
    }

    public void setTitle(int title) {
        // Resolves the string resource and delegates, so the title field holds the resolved text.
        setTitle(getResources().getString(title));
    }

    public void setRightBgTransparent(boolean testTransparent) {
        if (testTransparent) {
            rightButton.setAlpha(0.5f);
        } else {
            rightButton.setAlpha(1.0f);
        }
    }

    public String getRightText() {
        return rightButton.getText().toString();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightButton.setText(rightText);
    }

    public void setRightVisiable(int visiable) {
        rightButton.setVisibility(visiable);
    }

    public void setRight2Visiable(int visiable) {
        rightButton2.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the three inflated buttons.
        if (v == leftButton) {
            if (btnClickListener != null) {
                btnClickListener.onLeftClick(v);
            } else {
                goBack();
            }
        } else if (v == rightButton) {
            if (btnClickListener != null) {
                btnClickListener.onRightClick(v);
            } else {
                onRightDefaultClick();
            }
        } else if (v == rightButton2) {
            // The second right button reuses onRightClick, so the listener must tell the two apart
            // by the view argument; without a listener it does nothing.
            if (btnClickListener != null) {
                btnClickListener.onRightClick(v);
            }
        }
    }

    /**
     * 默认的右侧按钮点击事件
     */
    private void onRightDefaultClick() {

    }

    private void goBack() {
        // Back navigation only happens while the left button is visible.
        if (leftButton.getVisibility() == View.VISIBLE) {
            final Activity activity = (Activity) context;
            boolean hasKeyboard = MobileUtil.hideKeyboard(activity);
            // When hideKeyboard reports true, onBackPressed is posted through this view with a 500
            // ms delay; otherwise it runs at once.
            if (hasKeyboard) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }, 500);
            } else {
                activity.onBackPressed();
            }
        }
    }

    /**
     * All three listeners are optional: a null button listener falls back to the defaults in
     * onClick, and null title listeners are skipped.
     */
    private OnBtnClickListener btnClickListener;
    private OnPageTitleLongClickListener pageTitleLongListener;
    private OnPageTitleShortClickListener pageTitleShortListener;

    public interface OnBtnClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface OnPageTitleLongClickListener {
        void onLongPressRelease();
        void onPageTitleLongClick(View v);
    }

    public void setPageTitleLongListener(OnPageTitleLongClickListener pageTitleLongListener) {
        this.pageTitleLongListener = pageTitleLongListener;
    }

    public interface OnPageTitleShortClickListener {
        void onShortClick(View v);
    }

    public void setPageTitleShortListener(OnPageTitleShortClickListener pageTitleShortListener) {
        this.pageTitleShortListener = pageTitleShortListener;
    }

    /**
     * Exposes the title view so callers can configure it directly.
     */
    public LongPressedTextView getPageTitle() {
        return pageTitleView;
    }
}
