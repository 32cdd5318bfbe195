package com.galtevan.base.widget.banner;

/**
 * One page of a BannerView: the image it shows and what a tap on it does.
 */
public abstract class AdEntity {

    protected abstract String getImageUrl();

    protected abstract void onClick();
}
