/*
 * A FrameLayout that puts a full-size overlay over its content and switches that overlay between
 * an animated loading indicator and a message with an image. The overlay is inflated from
 * R.layout.loading on the first showLoading or showMessage call, and its child views are cached in
 * fields. Every later call only changes the visibility and content of those cached children.
 * showLoadingState, startLoadingAnimation and stopLoadingAnimation read those cached fields, so
 * one of the two entry points must run first. hideLoading stops the animation and hides the
 * overlay.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.CompatUtil;

import java.util.ArrayList;
import java.util.List;

public class OuterLayout extends FrameLayout {

    private static List<String> messages = new ArrayList<String>();

    private TextView contentText;
    private TextView noticeText;
    private TextView backText;
    private Button freshButton;
    private LinearLayout buttonLayout;
    private View loadingView;
    private ImageView loadingImage, finishImage;
    private Context context;
    private boolean intercept = false;
    /**
     * Read only by showMessage. When true, the message goes into the overlay's content text and
     * finish image. When false, an extra TextView holding the message is also added directly to
     * this frame.
     */
    private boolean showListView = true;

    public OuterLayout(Context context, AttributeSet arrt) {
        super(context, arrt);
        this.context = context;
    }

    public OuterLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates and wires the overlay only once; later calls reuse loadingView and the cached
     * children. Whatever the overlay showed before, it always ends in the loading state.
     */
    public void showLoading() {

        if (loadingView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The view is inflated with no parent, so lvls below gives it MATCH_PARENT in both
            // directions and it covers the whole frame.
            loadingView = layoutInflater.inflate(R.layout.loading, null);
            FrameLayout.LayoutParams lvls = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentText = (TextView) loadingView.findViewById(R.id.tv_context);
            noticeText = (TextView) loadingView.findViewById(R.id.tv_notice);
            backText = (TextView) loadingView.findViewById(R.id.tv_back);
            buttonLayout = (LinearLayout) loadingView.findViewById(R.id.btn_layout);
            freshButton = (Button) loadingView.findViewById(R.id.btn_fresh);
            loadingImage = (ImageView) loadingView.findViewById(R.id.img_loading);
            finishImage = (ImageView) loadingView.findViewById(R.id.img_finish);
            // startLoadingAnimation and stopLoadingAnimation cast this background to
            // AnimationDrawable, so this resource must stay an animation drawable.
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            // Consume all touches so the views underneath cannot be reached
            loadingView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Added after the children already in this frame, so it is drawn above them.
            addView(loadingView, lvls);
        }

        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        showLoadingState();
    }

    /**
     * Requires a prior showLoading, which sets these fields. It does not make loadingView visible
     * itself; it only starts the animation and hides every child except the spinner image.
     */
    public void showLoadingState() {
        startLoadingAnimation();

        loadingImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);

    }

    public void showMessage(String str) {
        if (loadingView == null) {
            showLoading();
        }
        loadingView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        if (showListView) {
            contentText.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.VISIBLE);
        } else {
            // This TextView is added to this frame, not to the overlay, so hideLoading, which
            // hides only loadingView, leaves it on screen. A new one is created on every call made
            // with showListView false.
            TextView t = new TextView(context);
            t.setText(str);
            FrameLayout.LayoutParams lvls = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            t.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            t.setTextAppearance(context, R.style.style_18_666666);
            addView(t, lvls);
        }
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        // Runs in both branches, so contentText, made visible above, always carries str.
        contentText.setText(str);
        contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
        @SuppressWarnings("deprecation") Drawable drawable = context.getResources().getDrawable(
                R.drawable.loading_nodata);
        CompatUtil.setDrawable(finishImage, drawable);

    }

    /**
     * The isRunning check skips stop() when the animation is already idle, for example on the
     * message path after the overlay was hidden.
     */
    public void stopLoadingAnimation() {
        AnimationDrawable ads = (AnimationDrawable) loadingImage.getBackground();
        if (ads.isRunning()) {
            ads.stop();
        }
    }

    public void startLoadingAnimation() {
        AnimationDrawable ads = (AnimationDrawable) loadingImage.getBackground();
        ads.start();
    }

    /**
     * Does nothing if the overlay was never inflated or is already hidden. GONE means the overlay
     * also takes up no layout space.
     */
    public void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            stopLoadingAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    public Button getBtnFresh() {
        return freshButton;
    }

    /**
     * Replaces only the stored reference. If this is called before the first showLoading,
     * inflation overwrites it with the overlay's own button.
     */
    public void setBtnFresh(Button b) {
        freshButton = b;
    }

    public void setIntercept(boolean b) {
        this.intercept = b;
    }

    /**
     * Affects only later showMessage calls.
     */
    public void setIsShowlv(boolean show) {
        this.showListView = show;
    }

}
