package com.galtevan.base.app.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.imageloader.ImageLoaderGlideImpl;

/**
 * Full-screen pager over the image URLs of the "bundle" extra ("images"), opened at "position".
 * A tap on an image closes it.
 */
public class ImageGalleryActivity extends BaseActivity {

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
            position = bundle.getInt("position");
        }
    }

    @Override
    protected void initView() {
        indexText = (TextView) findViewById(R.id.tv_image_gallery_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_gallery);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        pager.setCurrentItem(position);
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int page) {
        indexText.setText(images.length == 0 ? "" : (page + 1) + "/" + images.length);
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            ImageView imageView = new ImageView(ImageGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            new ImageLoaderGlideImpl(ImageGalleryActivity.this).displayImage(images[page], R.drawable.product_loading_bg, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
