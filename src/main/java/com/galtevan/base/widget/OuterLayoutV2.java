/*
 * A FrameLayout whose overlay is driven by a STATE value. setState maps LOADING to an animated
 * loading indicator, NORMAL to a hidden overlay, and ERROR to a network-error screen with a
 * refresh button. showErrorMessage instead shows a no-data message with no refresh button. The
 * overlay is inflated lazily from R.layout.outer_layout_v2, and every display path goes through
 * showLoading so the cached child views exist before they are changed. A refresh listener is
 * wrapped into a click listener that reports the click and then switches back to LOADING.
 */
package com.galtevan.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.CompatUtil;
import com.galtevan.util.NetworkUtil;

public class OuterLayoutV2 extends FrameLayout {

    /**
     * Callback for the refresh button on the network-error screen.
     */
    public interface onRefreshClickBtnListener {

        void onRefreshClick(View v);

    }

    public enum STATE {
        NORMAL, LOADING, ERROR
    }

    /**
     * Chooses how showNoData shows its message: true uses the overlay's content text and image,
     * false also adds a separate TextView to this frame.
     */
    private boolean useDefaultView = true;
    private View rootView;
    private TextView contentText;
    private TextView noticeText;
    private TextView backText;
    private Button freshButton;
    private ImageView loadingImage, finishImage;
    private Context context;

    /**
     * The most recently requested state, set by setState and showErrorMessage.
     */
    private STATE state;

    /**
     * Stays null until setOnRefreshClickListener receives a non-null listener.
     */
    private OnClickListener clickListener;

    public OuterLayoutV2(Context context, AttributeSet arrt) {
        super(context, arrt);
        this.context = context;
    }

    public OuterLayoutV2(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The state must not be null, because a switch on a null enum throws NullPointerException.
     * Example: setState(ERROR) on a fresh layout inflates the overlay through showNetworkError and
     * showLoading, then replaces the loading content with the error content.
     */
    public void setState(STATE state) {
        this.state = state;
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case NORMAL:
                hideLayout();
                break;
            case ERROR:
                showNetworkError();
                break;
            default:
                break;

        }
    }

    /**
     * Records ERROR but uses the no-data screen, so unlike setState(ERROR) no refresh button is
     * shown and the network is not checked.
     */
    public void showErrorMessage(String message) {
        state = STATE.ERROR;
        showNoData(message);
    }

    /**
     * All display methods call this when rootView is null, because it is the only place the child
     * fields are assigned.
     */
    private void showLoading() {
        if (rootView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rootView = layoutInflater.inflate(R.layout.outer_layout_v2, null);
            FrameLayout.LayoutParams lvls = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contentText = (TextView) rootView.findViewById(R.id.tv_context);
            noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
            backText = (TextView) rootView.findViewById(R.id.tv_back);
            freshButton = (Button) rootView.findViewById(R.id.btn_fresh);
            loadingImage = (ImageView) rootView.findViewById(R.id.img_loading);
            finishImage = (ImageView) rootView.findViewById(R.id.img_finish);
            // This background is cast to AnimationDrawable by the start and stop helpers.
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            // Consume all touches so the views underneath cannot be reached
            rootView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            addView(rootView, lvls);
        }

        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        showLoadingContent();
    }

    private void showLoadingContent() {
        startLoadingAnimation();

        loadingImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        finishImage.setVisibility(View.GONE);
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
    }

    public void showNetworkError() {

        if (rootView == null) {
            showLoading();
        } else {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }

        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.VISIBLE);
        finishImage.setVisibility(View.VISIBLE);
        freshButton.setVisibility(View.VISIBLE);
        // The button is wired only here, so a listener registered after the error screen appears
        // takes effect the next time this method runs.
        if (clickListener != null) {
            freshButton.setOnClickListener(clickListener);
        }
        backText.setVisibility(View.GONE);

        // With no connection, the error shows the default error text, a no-network notice and the
        // loading_errer image. With a connection, it shows the slow-network text, an emptied
        // notice that stays visible, and the failure image.
        if (!NetworkUtil.isNetworkConnected(context)) {
            contentText.setText(R.string.error_str_default);
            contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
            noticeText.setText(R.string.error_str_network_no);
            @SuppressWarnings("deprecation") Drawable drawable = context.getResources()
                    .getDrawable(R.drawable.loading_errer);
            CompatUtil.setDrawable(finishImage, drawable);
        } else {
            contentText.setText(R.string.error_str_network_slow);
            contentText.setTextColor(context.getResources().getColor(R.color.color_333333));
            noticeText.setText(null);
            @SuppressWarnings("deprecation") Drawable drawable = context.getResources()
                    .getDrawable(R.drawable.failure);
            CompatUtil.setDrawable(finishImage, drawable);
        }
    }

    /**
     * Reached only through showErrorMessage. It first makes sure the overlay exists, then switches
     * it to a message with the no-data image.
     */
    private void showNoData(String message) {
        if (rootView == null) {
            showLoading();
        }
        rootView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        loadingImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.GONE);
        if (useDefaultView) {
            contentText.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.VISIBLE);
        } else {
            // Added to this frame, not to rootView, so hideLayout does not remove it. A new one is
            // created on every call made with useDefaultView false.
            TextView t = new TextView(context);
            t.setText(message);
            FrameLayout.LayoutParams lvls = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            t.setGravity(Gravity.CENTER_HORIZONTAL);
            t.setTextAppearance(context, R.style.style_18_666666);
            addView(t, lvls);
        }
        // The refresh button is hidden here, so the no-data screen offers no retry.
        freshButton.setVisibility(View.GONE);
        backText.setVisibility(View.GONE);
        contentText.setText(message);
        contentText.setTextColor(context.getResources().getColor(R.color.color_666666));
        @SuppressWarnings("deprecation") Drawable drawable = context.getResources().getDrawable(
                R.drawable.loading_nodata);
        CompatUtil.setDrawable(finishImage, drawable);
    }

    /**
     * Skips stop() when the animation is already idle.
     */
    private void stopLoadingAnimation() {
        AnimationDrawable ads = (AnimationDrawable) loadingImage.getBackground();
        if (ads.isRunning()) {
            ads.stop();
        }
    }

    private void startLoadingAnimation() {
        AnimationDrawable ads = (AnimationDrawable) loadingImage.getBackground();
        ads.start();
    }

    /**
     * Used for NORMAL. It does nothing if the overlay was never inflated or is already hidden.
     */
    private void hideLayout() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            stopLoadingAnimation();
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * A null listener leaves any earlier clickListener in place, so a registered listener cannot
     * be cleared this way.
     */
    public void setOnRefreshClickListener(final onRefreshClickBtnListener listener) {
        if (listener != null) {
            clickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The callback runs first and LOADING is set afterwards, so if the callback
                    // changes the state itself, that change is overwritten by the loading overlay.
                    listener.onRefreshClick(v);
                    setState(STATE.LOADING);
                }
            };
        }
    }

}
