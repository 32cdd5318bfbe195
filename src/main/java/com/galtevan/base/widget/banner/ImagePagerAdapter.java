/*
 * A PagerAdapter that builds a new ImageView for a page only when the pager asks for it. The
 * adapter returns that view as the page's key, and destroyItem removes the same view. The URL list
 * is read on every call, so the page count and loaded images follow its current contents. After
 * the list changes, notifyDataSetChanged rebuilds every page, because getItemPosition never keeps
 * one.
 */
package com.galtevan.base.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtevan.base.R;
import com.galtevan.imageloader.ImageLoaderGlideImpl;

import java.util.List;

/**
 * Pages of images loaded from URLs (kept in the caller's list), each filling the pager; a tap on
 * one is reported with its position when a listener is set.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private final List<String> imageUrls;
    private final ImageView.ScaleType scaleType;
    private final int placeholderRes;
    /**
     * Read only when a page is built, so set it before pages exist; pages built while it was null
     * get no click handler.
     */
    private OnImageClickListener onImageClickListener;

    public ImagePagerAdapter(List<String> imageUrls) {
        this(imageUrls, ImageView.ScaleType.CENTER_CROP, R.drawable.widgets_image_placeholder);
    }

    public ImagePagerAdapter(List<String> imageUrls, ImageView.ScaleType scaleType, int placeholderRes) {
        this.imageUrls = imageUrls;
        this.scaleType = scaleType;
        this.placeholderRes = placeholderRes;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key made by instantiateItem is the ImageView itself, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(scaleType);
        // A new loader is made for each page with the container's context; the placeholder shows
        // until the image arrives.
        new ImageLoaderGlideImpl(container.getContext()).displayImage(imageUrls.get(position),
                placeholderRes, image);
        if (onImageClickListener != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the page is built; since every page is rebuilt
                    // on a data change, it stays in step with the list.
                    onImageClickListener.onImageClick(position);
                }
            });
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem for this page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // New images replace every page.
        return POSITION_NONE;
    }
}
