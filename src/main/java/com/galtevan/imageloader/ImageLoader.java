package com.galtevan.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * 图片加载入口：ImageLoader.with(context).displayImage(...)，由 Glide 实现
 */
public abstract class ImageLoader {

    public static ImageLoader with(Context context) {
        return new ImageLoaderGlideImpl(context);
    }

    /**
     * 加载图片，加载中与失败时显示 placeholderRes
     */
    public abstract void displayImage(String url, int placeholderRes, ImageView imageView);

    /**
     * 随 fragment 的生命周期加载图片
     */
    public abstract void displayImage(Fragment fragment, String url, int placeholderRes, ImageView imageView);

    /**
     * signature 不同即重新加载同一地址（如验证码）
     */
    public abstract void displayImage(String url, ImageView imageView, String signature);
}
