/*
 * Wraps one WebView and gives the fragment a small set of setting and control calls, so
 * WebSettings is configured in one place. initSettings should run before the first load because it
 * turns on JavaScript and storage and sets zoom, cache and user agent. The block methods toggle
 * network and image loading, and callMethodByName invokes a public no-argument method of this
 * wrapper by reflection.
 */
package com.galtevan.base.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galtevan.http.common.HttpUtils;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * web client utility
 */
@SuppressLint("JavascriptInterface")
public class LvmmWebView {

    private WebView webView;
    private Context context;


    public LvmmWebView(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings(boolean isZoom, boolean isMobile, boolean isAppSdk) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkLoads(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, HTTPS pages may load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (isZoom) {
            settings.setBuiltInZoomControls(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        // userAgent
        if (isAppSdk) {
            settings.setUserAgentString("ClientSDKType:APPSDKANDR");
        } else {
            String ua = HttpUtils.getUserAgent(context);
            if (!StringUtils.isNullOrEmpty(ua)) {
                settings.setUserAgentString(settings.getUserAgentString() + " " + ua); // 不要在ua最前面..做@别人了
            }
        }
        L.debug("LvmmWebView lvmmWebInit() userAgent:" + settings.getUserAgentString());
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    public void allowUniversalAccess() {
        try {
            // The setter is looked up by reflection so the call is attempted only from API 16. Any
            // failure is printed and ignored.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void callMethodByName(String methodName) {
        if (webView == null) {
            return;
        }
        try {
            // getMethod finds only public methods, including inherited ones, on the wrapper class.
            // An exception thrown inside the target arrives as InvocationTargetException and is
            // only logged.
            Method method = this.getClass().getMethod(methodName);
            method.invoke(this);
        } catch (NoSuchMethodException e) {
            L.debug("No such method: " + methodName + e.toString());
        } catch (IllegalAccessException e) {
            L.debug("Illegal Access: " + methodName + e.toString());
        } catch (InvocationTargetException e) {
            L.debug("Invocation Target Exception: " + methodName + e.toString());
        }
    }


    public void loadUrlIfValid(String url) {
        // Example: "" or "abc" is skipped without notice, while a full http or https URL loads.
        if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
            webView.loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    public void stopLoadingAndBlock() {
        // Blocking comes first so the stopped page cannot begin new network fetches.
        setBlockNetwork(true);
        webView.stopLoading();
    }

    public void goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }


    public void switchViews(View activeView, View inactiveView) {
        activeView.setVisibility(View.VISIBLE);
        inactiveView.setVisibility(View.GONE);
    }


    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void destroyWebView() {
        webView.destroy();
    }

    public void setBlockNetwork(boolean blockNetworkImage) {
        // Despite the parameter name, the flag controls both network images and all network loads.
        webView.getSettings().setBlockNetworkImage(blockNetworkImage);
        webView.getSettings().setBlockNetworkLoads(blockNetworkImage);
    }

    public void setBlockImages(boolean blockImages) {
        webView.getSettings().setBlockNetworkImage(blockImages);
    }

    public void setBuiltInZoom(boolean builtInZoom) {
        webView.getSettings().setBuiltInZoomControls(builtInZoom);
    }


    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }


    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

}
