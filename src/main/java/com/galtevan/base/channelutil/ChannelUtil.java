/*
 * Splits the build's first channel string at its first underscore: for "A_B_C", getFirstChannel
 * gives "A" and getSecondChannel "B_C"; without an underscore the first part is the whole string
 * and the second is empty.
 */
package com.galtevan.base.channelutil;

import android.content.Context;

import com.galtevan.yyt.BuildConfig;

/**
 * 渠道号：取自打包时写入的 BuildConfig.CHANNELS，形如 "ANDROID_360"，
 * 下划线前为一级渠道，后为二级渠道
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return BuildConfig.CHANNELS[0];
    }

    public static String getFirstChannel(Context context) {
        String channel = getChannel(context);
        int index = channel.indexOf('_');
        return index < 0 ? channel : channel.substring(0, index);
    }

    public static String getSecondChannel(Context context) {
        String channel = getChannel(context);
        int index = channel.indexOf('_');
        return index < 0 ? "" : channel.substring(index + 1);
    }
}
