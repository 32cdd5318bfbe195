/*
 * Builds a FrameLayout of a ViewPager with two overlay labels: the title at bottom left and the
 * counter at bottom right. Each setter goes through show, which refills the one images list the
 * adapter was given and stores the titles, large images and gallery title. It then returns to page
 * 0 and refreshes the labels. Page changes refresh the labels through showPageInfo, and a tap
 * opens the gallery only when large images were given.
 */
package com.galtevan.base.app.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.widget.banner.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable images with a "current/total" counter and, when titles are given, the current
 * image's title. Given the large images and a title as well, a tap opens all images in
 * ImageGridActivity.
 */
public class ImageBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView titleText;
    private final TextView counterText;
    /**
     * The adapter keeps this same list, so it is cleared and refilled, never replaced.
     */
    private final List<String> images = new ArrayList<>();
    private List<String> titles;
    private List<String> bigImages;
    private String galleryTitle;

    public ImageBanner(Context context) {
        this(context, null);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // createLabel halves the padding vertically, e.g. 16px gives 16 left and right and 8 top
        // and bottom.
        int padding = getResources().getDimensionPixelSize(R.dimen.widgets_banner_text_padding);
        titleText = createLabel(context, padding);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        counterText = createLabel(context, padding);
        addView(counterText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        adapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // Only the three-argument setImages sets bigImages; the other setters clear it, so
                // taps then do nothing.
                if (bigImages != null) {
                    openGallery();
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
        // Sets up the labels for the empty banner: the counter reads "1/0" and is hidden, and
        // there is no title.
        showPageInfo(0);
    }

    private TextView createLabel(Context context, int padding) {
        TextView label = new TextView(context);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setTextColor(getResources().getColor(R.color.widgets_banner_text));
        label.setBackgroundColor(getResources().getColor(R.color.widgets_banner_text_bg));
        return label;
    }

    public void setImages(List<String> imageUrls) {
        show(imageUrls, null, null, null);
    }

    /** titles.get(i) is shown with imageUrls.get(i). */
    public void setTitlesAndImages(List<String> titles, List<String> imageUrls) {
        show(imageUrls, titles, null, null);
    }

    /**
     * bigImageUrls.get(i) is the large version of imageUrls.get(i); a tap shows them all under
     * title.
     */
    public void setImages(List<String> imageUrls, List<String> bigImageUrls, String title) {
        show(imageUrls, null, bigImageUrls, title);
    }

    private void show(List<String> imageUrls, List<String> titles, List<String> bigImageUrls, String title) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        this.titles = titles;
        this.bigImages = bigImageUrls;
        this.galleryTitle = title;
        // The adapter is told first, so the pager knows the new count before setCurrentItem.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Called explicitly because setCurrentItem does not fire onPageSelected when the pager is
        // already on page 0.
        showPageInfo(0);
    }

    private void showPageInfo(int position) {
        // The counter is 1-based, e.g. position 2 of 5 images shows "3/5"; a single image hides
        // it.
        counterText.setText((position + 1) + "/" + images.size());
        counterText.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        // A titles list shorter than the images shows no title past its end, e.g. 2 titles with 3
        // images leave page 3 untitled.
        boolean hasTitle = titles != null && position < titles.size();
        titleText.setText(hasTitle ? titles.get(position) : null);
        titleText.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    private void openGallery() {
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", galleryTitle);
        // Both url lists travel as arrays in a bundle stored under the "bundle" extra, with
        // hasbigimages set to true.
        bundle.putStringArray("images", images.toArray(new String[images.size()]));
        bundle.putStringArray("bigimages", bigImages.toArray(new String[bigImages.size()]));
        bundle.putBoolean("hasbigimages", true);
        intent.putExtra("bundle", bundle);
        getContext().startActivity(intent);
    }
}
