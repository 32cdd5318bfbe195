package com.galtevan.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Glide 实现的图片加载
 */
public class ImageLoaderGlideImpl extends ImageLoader {

    private static ImageLoaderGlideImpl instance;

    private Context context;

    public ImageLoaderGlideImpl(Context context) {
        this.context = context;
    }

    public static ImageLoaderGlideImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderGlideImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void displayImage(String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).apply(options(placeholderRes)).into(imageView);
    }

    @Override
    public void displayImage(Fragment fragment, String url, int placeholderRes, ImageView imageView) {
        Glide.with(fragment).load(url).apply(options(placeholderRes)).into(imageView);
    }

    @Override
    public void displayImage(String url, ImageView imageView, String signature) {
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(signature))).into(imageView);
    }

    private static RequestOptions options(int placeholderRes) {
        return RequestOptions.placeholderOf(placeholderRes).error(placeholderRes);
    }
}
