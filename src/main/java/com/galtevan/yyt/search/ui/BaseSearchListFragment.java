/*
 * A base list fragment that shows loading, empty and error states for search screens. onCreateView
 * inflates the root view once and reuses it on later calls, detaches it from any old parent, and
 * finds the optional state views. It resets them to the loading look and then hands the root to
 * the subclass's initView. Subclasses switch states with setLoadingVisible, showState and
 * showEmpty, and the refresh button reaches the overridable onRetry hook. Each state view is
 * null-checked, so a layout may leave any of them out, though the loading animation methods expect
 * a loading image.
 */
package com.galtevan.yyt.search.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtevan.base.app.BaseFragment;
import com.galtevan.yyt.R;

/**
 * 列表Fragment基类
 */
public abstract class BaseSearchListFragment extends BaseFragment {

    /**
     * Set only when the host activity is a SearchListActivity; under any other host it stays null.
     */
    public SearchListActivity searchListActivity;

    public boolean dataLoaded;

    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private ImageView finishImage;
    private TextView contextText;
    private TextView noticeText;
    private TextView backText;
    private LinearLayout buttonLayout;
    private Button freshButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when rootView is still unset means a recreated fragment view keeps the
        // same view tree and its contents.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }

        // Binding runs on every call, so the concrete fragment's annotated views point at the
        // cached root each time.
        ButterKnife.bind(this, rootView);

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The guarded cast keeps this base usable under hosts that are not SearchListActivity.
        if (getActivity() instanceof SearchListActivity) {
            searchListActivity = (SearchListActivity) getActivity();
        }

        // The state views are reset before the subclass runs initView. initViews is private, so
        // a subclass method with the same name does not replace it.
        initViews();
        initView(rootView, savedInstanceState);
        return rootView;
    }


    /**
     * Any of these lookups can return null when the subclass layout lacks that id, which is why
     * every later use checks for null first.
     */
    private void initViews() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        loadingImage = (ImageView) rootView.findViewById(R.id.img_loading);
        finishImage = (ImageView) rootView.findViewById(R.id.img_finish);
        contextText = (TextView) rootView.findViewById(R.id.tv_context);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.btn_layout);
        freshButton = (Button) rootView.findViewById(R.id.btn_fresh);
        initViewState();
    }

    /**
     * Because this runs on each onCreateView, a reused root view returns to this starting state:
     * the animation is ready, the other state views are hidden, back finishes the host activity
     * and refresh calls onRetry.
     */
    private void initViewState() {

        if (loadingImage != null) {
            // startLoadingAnimation and stopLoadingAnimation cast this background to
            // AnimationDrawable, so it has to be set here before either runs.
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
        }

        if (finishImage != null) {
            finishImage.setVisibility(View.GONE);
        }
        if (contextText != null) {
            contextText.setVisibility(View.GONE);
        }
        if (noticeText != null) {
            noticeText.setVisibility(View.GONE);
        }
        if (backText != null) {
            backText.setVisibility(View.GONE);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if (buttonLayout != null) {
            buttonLayout.setVisibility(View.GONE);
        }
        if (freshButton != null) {
            freshButton.setVisibility(View.GONE);
            freshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override it to repeat their last request when the refresh
     * button is tapped.
     */
    public void onRetry() {
    }

    public void onLoadingChanged(boolean loading) {
    }

    // 设置是否显示加载框
    public void setLoadingVisible(int visibility) {
        // Any value other than VISIBLE stops the animation, so both INVISIBLE and GONE hide the
        // layout and stop it.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                startLoadingAnimation();
            } else {
                stopLoadingAnimation();
            }
        }
    }

    /**
     * 显示当前一些状态
     */
    protected void showState(int visibility, String middleText, String bottomText, int backVisibility, int buttonVisibility) {
        if (finishImage != null) {
            finishImage.setVisibility(visibility);
        }
        if (contextText != null) {
            if (!TextUtils.isEmpty(middleText)) {
                contextText.setVisibility(View.VISIBLE);
                contextText.setText(middleText);
            } else {
                contextText.setVisibility(View.GONE);
            }
        }
        if (noticeText != null) {
            if (!TextUtils.isEmpty(bottomText)) {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(bottomText);
            } else {
                noticeText.setVisibility(View.GONE);
            }
        }
        if (backText != null) {
            backText.setVisibility(backVisibility);
        }
        // The button and its row change together, and only when both were found in the layout.
        if (freshButton != null && buttonLayout != null) {
            freshButton.setVisibility(buttonVisibility);
            buttonLayout.setVisibility(buttonVisibility);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            stopLoadingAnimation();
        }
    }

    /**
     * Stops only a running animation, so calling it while already stopped has no effect.
     */
    private void stopLoadingAnimation() {
        AnimationDrawable background = (AnimationDrawable) loadingImage.getBackground();
        if (background.isRunning()) {
            background.stop();
        }
    }

    private void startLoadingAnimation() {
        AnimationDrawable background = (AnimationDrawable) loadingImage.getBackground();
        background.start();
    }

    /**
     * Unlike showState, an empty emptyText leaves contextText as it was. The notice text and the
     * retry row are not touched, and the finish image switches to the no-data drawable.
     */
    protected void showEmpty(String emptyText, int backTextVisibility) {
        if (contextText != null) {
            if (!TextUtils.isEmpty(emptyText)) {
                contextText.setVisibility(View.VISIBLE);
                contextText.setText(emptyText);
            }
        }
        finishImage.setVisibility(View.VISIBLE);
        finishImage.setBackgroundResource(R.drawable.loading_nodata);
        if (backText != null) {
            backText.setVisibility(backTextVisibility);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
            stopLoadingAnimation();
        }
    }
}
