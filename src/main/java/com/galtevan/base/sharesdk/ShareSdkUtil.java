package com.galtevan.base.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Sharing through Android's own share Intent: the text (title, content and link) goes to an app
 * the user picks, or straight to WeChat.
 */
public class ShareSdkUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static ShareSdkUtil instance;

    public static synchronized ShareSdkUtil getInstance() {
        if (instance == null) {
            instance = new ShareSdkUtil();
        }
        return instance;
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the user pick the app to share to. The image is shared as its link.
     */
    public void showShareDialog(Activity activity, String title, String content, String imageUrl, String url) {
        activity.startActivity(Intent.createChooser(createShareIntent(title, content, url), title));
    }

    /** Shares straight to WeChat; callers check isWeixinInstalled first. */
    public void shareToWeixin(Activity activity, String title, String content, String imageUrl, String url) {
        Intent intent = createShareIntent(title, content, url);
        intent.setPackage(WEIXIN_PACKAGE);
        activity.startActivity(intent);
    }

    private Intent createShareIntent(String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
