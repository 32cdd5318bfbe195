/*
 * Launch splash screen. It reads a saved start-image name, a click-through url and a title from
 * shared preferences. After a one-second delay it shows the stored image and starts a three-second
 * animation whose end opens LoginActivity and finishes this activity. When a start-image value is
 * saved, a skip button counts down. Tapping the image opens login and then a web page if a click
 * url is saved, and skip goes straight to login. onCreate also starts StartImgUpdate with the
 * saved start-image value.
 */
package com.galtevan.yyt.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.galtevan.base.analytics.UMeng;
import com.galtevan.base.webview.LvmmWebActivity;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.L;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.R;
import com.galtevan.yyt.common.login.LoginActivity;
import com.galtevan.yyt.main.update.StartImgUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页
 *
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, HttpCycleContext {

    /**
     * Used as the page name reported to the UMeng analytics calls in onResume and onPause.
     */
    private final String tag = getClass().getSimpleName();
    private Context context;

    private int[] guideImageIds = new int[]{R.drawable.bg_guide,
            R.drawable.bg_guide, R.drawable.bg_guide};
    private List<View> guideViews = new ArrayList<View>();
    private Button skipButton;
    private ImageView startImageView;
    private AlphaAnimation fadeAnimation;

    /**
     * Used as a file-name suffix under filesDir/guide/ rather than a full url. Whether it is empty
     * also decides whether the skip countdown appears.
     */
    private String startImgUrl;
    // 启动页广告的url
    private String skipImgUrl;
    // 启动页广告的标题
    private String skipTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        context = this;
        //获取引导页图片url
        startImgUrl = SharedPrefencesUtil.getString(context, "download_start_img_url");
        skipImgUrl = SharedPrefencesUtil.getString(context, "skip_start_img_url");
        skipTitle = SharedPrefencesUtil.getString(context, "skip_start_title");

        initAnimation();

        initViews();
        new StartImgUpdate(context, startImgUrl).requestStartImages();
    }

    /**
     * Starts at 4. Each tick decrements before showing the value, so the button reads 3, 2, 1, 0,
     * and on the fifth tick it is set to -1, the timer is cancelled and the button is hidden.
     */
    private int countdown = 4;
    private Timer countdownTimer = new Timer();
    private TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so the countdown and view changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    countdown--;
                    skipButton.setText(countdown + "");
                    if (countdown < 0) {
                        countdownTimer.cancel();
                        skipButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private void initViews() {
        skipButton = (Button) findViewById(R.id.bt_skip);
        skipButton.setOnClickListener(this);

        startImageView = (ImageView) findViewById(R.id.iv_start);
        startImageView.setOnClickListener(this);

        // Example: a saved value "a.png" gives <filesDir>/guide/start_image_a.png. An empty value
        // still builds a path ending in start_image_.
        final String url = getFilesDir().toString() + "/guide/start_image_" + startImgUrl;

        L.info("===url==="+url);

        // The image and animation start one second after onCreate. If onDestroy has already nulled
        // fadeAnimation, the runnable does nothing.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                if (fadeAnimation == null) {
                    return;
                }
                //有跳过按钮的显示 倒计时
                if (!TextUtils.isEmpty(startImgUrl)) {
                    skipButton.setVisibility(View.VISIBLE);
                    // First tick after one second, then every second.
                    countdownTimer.schedule(countdownTask, 1000, 1000);
                }
                new ImageLoaderGlideImpl(context).displayImage(url, R.color.bg_transparent, startImageView);

                startImageView.startAnimation(fadeAnimation);
            }
        }, 1000);

    }


    @Override
    protected void onResume() {
        super.onResume();
        UMeng.onPageStart(tag);
        UMeng.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMeng.onPageEnd(tag);
        UMeng.onPause(this);
    }


    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * 获取当前窗体界面数
         */
        @Override
        public int getCount() {
            return guideViews.size();
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 使从ViewGroup中移出当前View
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        /**
         * 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = guideViews.get(position);
            container.addView(view);
            return view;
        }
    }

    private void initAnimation() {
        // Alpha goes from 1 to 1, so nothing visibly fades; the animation only acts as a
        // three-second timer ending in goToLogin.
        fadeAnimation = new AlphaAnimation(1F, 1F);
        fadeAnimation.setDuration(3000);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation != null) {
                    goToLogin();
                }
            }
        });
    }

    /**
     * 跳转到登录页
     */
    public void goToLogin() {
        // finish removes the splash screen from the back stack, so back from login does not return
        // here.
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
        finish();
    }

    /**
     * 滚动时调用
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                // Login is started first and the web page after it, so the web page sits above
                // login. With no saved click url, tapping the image does nothing.
                if (!TextUtils.isEmpty(skipImgUrl)) {
                    goToLogin();
                    Intent intent = new Intent(GuideActivity.this, LvmmWebActivity.class);
                    intent.putExtra("url", skipImgUrl);
                    intent.putExtra("title", skipTitle);
                    intent.putExtra("isShowTopBar", true);
                    intent.putExtra("isShowWebTitle", true);
                    startActivity(intent);
                }
                break;
            case R.id.bt_skip:
                goToLogin();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling fadeAnimation makes the still-pending delayed runnable in initViews return early
        // instead of touching this activity's views.
        fadeAnimation = null;
    }

}
