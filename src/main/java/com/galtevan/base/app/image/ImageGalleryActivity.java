/*
 * Shows the image URLs passed in the intent's bundle in a swipeable pager, starting at the given
 * page, with a "page/total" label kept in step by a page-change listener. handleIntent fills
 * images and position, which initView then reads to build the adapter; a tap on any image finishes
 * the activity.
 */
package com.galtevan.base.app.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.banner.ImagePagerAdapter;

import java.util.Arrays;

/**
 * Full-screen pager over the image URLs of the "bundle" extra ("images"), opened at "position".
 * A tap on an image closes it.
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Starts empty so the adapter and the label still work when the bundle or its "images" array
     * is missing.
     */
    private String[] images = new String[0];
    private int position;
    private TextView indexText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected void handleIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String[] urls = bundle.getStringArray("images");
            if (urls != null) {
                images = urls;
            }
            // Bundle.getInt gives 0 for an absent key, so the gallery then opens on the first
            // image.
            position = bundle.getInt("position");
        }
    }

    @Override
    protected void initView() {
        indexText = (TextView) findViewById(R.id.tv_image_gallery_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_gallery);
        ImagePagerAdapter adapter = new ImagePagerAdapter(Arrays.asList(images), ImageView.ScaleType.FIT_CENTER,
                R.drawable.product_loading_bg);
        adapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int page) {
                finish();
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // No page-selected callback comes when this is already the current page, so the label is
        // also set directly from the page the pager actually shows.
        pager.setCurrentItem(position);
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int page) {
        // Pages count from 0, so page 2 of 5 images reads "3/5"; with no images the label stays
        // blank.
        indexText.setText(images.length == 0 ? "" : (page + 1) + "/" + images.length);
    }
}
