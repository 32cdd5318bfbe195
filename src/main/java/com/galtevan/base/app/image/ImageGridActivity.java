/*
 * Shows a grid of image thumbnails passed in through the launching intent, with a title bar, and
 * opens the gallery screen at the tapped image. initView calls parseArguments first, which reads
 * the "bundle" extra and works out itemHeight, and then builds the adapter over images. The
 * adapter is an inner class that reads itemHeight, hasBigImages and bigImages from the activity
 * when it builds cells and handles taps, so parseArguments must finish before any cell is made.
 */
package com.galtevan.base.app.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtevan.base.R;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.imageloader.ImageLoaderGlideImpl;
import com.galtevan.util.MobileUtil;

public class ImageGridActivity extends BaseActivity {

    private CustomTopBar topBar;
    private GridView gridView;
    private String[] images;
    private String[] bigImages;
    private String title;
    private int itemHeight;
    private ImageAdapter adapter;
    /**
     * When true, a tap sends bigImages to the gallery instead of the thumbnail urls; it stays
     * false if the bundle is missing.
     */
    private boolean hasBigImages = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected void initView() {
        // Must run before the adapter is built, because it sets title, images and itemHeight,
        // which the code below and the adapter use.
        parseArguments();
        topBar = (CustomTopBar) findViewById(R.id.ctb_image_grid);
        topBar.setTitle(title);
        gridView = (GridView) findViewById(R.id.gv_image_grid);
        adapter = new ImageAdapter(this, images);
        gridView.setAdapter(adapter);

    }

    private void parseArguments() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // With no bundle, title stays null and images is replaced by an empty array below, so the
        // grid shows no cells.
        if(bundle!=null){
            title = bundle.getString("title");
            images = bundle.getStringArray("images");
            bigImages = bundle.getStringArray("bigimages");
            hasBigImages = bundle.getBoolean("hasbigimages");
        }

        int width = MobileUtil.getScreenWidth(this);
        int padding = MobileUtil.dipToPx(this,10);
        // Fits three cells across with four padding gaps; for example, a 1080px screen with
        // padding of 30px gives (1080 - 120) / 3 = 320px.
        itemHeight = (width - 4*padding)/3;

        // Makes sure images is never null, so getCount and the adapter's loops can use it as it
        // is.
        if(images == null || images.length == 0){
            images = new String[0];
        }
    }



    /**
     * A non-static inner class, so it can read the activity's itemHeight, hasBigImages and
     * bigImages directly.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;
        private String[] urls;

        @Override
        public Object getItem(int position) {
            return getUrl(position);
        }

        public ImageAdapter(Context context, String[] urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        public String getUrl(int pos) {
            return urls[pos];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;
            // A new cell gets the full column width and the computed itemHeight; a recycled cell
            // keeps the settings it was given when it was created.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new  GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, itemHeight));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            // Rebind on every call so recycled views open the image at their current position
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(urls!=null&&urls.length>0){
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        Bundle bundle = new Bundle();
                        // The gallery gets the whole array plus the tapped index, so it can open
                        // at that image inside the full set.
                        if(hasBigImages){
                            bundle.putStringArray("images",bigImages);
                        }else{
                            bundle.putStringArray("images",urls);
                        }
                        bundle.putInt("position", position);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }
                }
            });

            String url = null;
            if(urls!=null&&urls.length>0){
                url = getUrl(position);
            }
            // Only the literal text "null", not a null reference, shows the placeholder background
            // instead of calling the loader.
            if("null".equals(url)){
                imageView.setBackgroundResource(R.drawable.product_loading_bg);
            }else{
                new ImageLoaderGlideImpl(context).displayImage(url,R.drawable.product_loading_bg,imageView);
            }

            return imageView;
        }
    }
}
