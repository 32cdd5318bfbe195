/*
 * Connects the web page with the native screen. readArguments takes the page settings and URL from
 * a Bundle, decodes the URL and, for travel.example hosts, appends version and session query
 * parameters. syncCookies then writes session and user cookies for .travel.example when the stored
 * login flag is set. It does nothing unless readArguments has already set a URL. While the page
 * runs, handleJsMessage maps JSON messages from page scripts onto the view title or analytics
 * events. handleBackClick lets the page take over the back action, and shouldOverrideUrl turns
 * certain URLs into native actions.
 */
package com.galtevan.base.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.analytics.CmUtils;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.webview.bean.WebH5JsModel;
import com.galtevan.base.webview.bean.WebH5ReturnModel;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * web页面的业务相关，对内对外沟通的桥梁
 */
public class WebPresenter implements WebFragmentContract.IWebPresenter {
    // 是否允许双指缩放
    boolean isZoom;
    // 是否展示自定义标题
    boolean isShowWebTitle;
    // 是否展示原生topbar
    boolean isShowTopBar;
    // 是否展示关闭view
    boolean isShowCloseView;
    // 是否展示topbar返回按钮
    boolean isShowBackBtn;
    // 专用于H5端通过JS调用来判断是否要调用
    String h5BackCheckStr = "";
    /**
     * Name of a page-side JS function that handleBackClick calls, used only when h5BackCheckStr is
     * "success".
     */
    String h5BackJsMethod = "";
    // 在native端网络请求出现失败时是否允许此Activity自动关闭
    boolean canCloseWhenError;
    // 页面加载URL
    String url;
    // topbar背景色
    String topBarBgColor;
    // H5自定义标题带入
    String title = "";
    /**
     * Read from the stored "isLogin" preference in syncCookies; decides whether user cookies are
     * written.
     */
    boolean isLogin;
    /**
     * Login state captured once in the constructor.
     */
    boolean loggedIn;
    /**
     * Captured in the constructor and re-read in syncCookies before it is written as a cookie.
     */
    String sessionId;
    /**
     * Set with o2oUserLevel only when user info exists at construction; otherwise both stay null.
     */
    String displayName;
    String o2oUserLevel;
    private final WebFragmentContract.IUIView view;
    private BaseActivity activity;
    
    /**
     * Account details are read once here, so a later sign-in reaches only sessionId, which
     * syncCookies re-reads.
     */
    public WebPresenter(WebFragmentContract.IUIView view, BaseActivity activity) {
       this.view = view;
       this.activity = activity;
       loggedIn = AccountHelper.getInstance().isLoggedIn();
       sessionId = AccountHelper.getInstance().getSessionId();
       if(AccountHelper.getInstance().getUserInfo() != null){
           displayName = AccountHelper.getInstance().getUserInfo().getDisplayName();
           o2oUserLevel = AccountHelper.getInstance().getUserInfo().getO2oUserLevel();
       }
    }
    
    @Override
    public boolean readArguments(Bundle bundle) {
        // Flags get their defaults before the URL check, so they are set even when false is
        // returned for a missing URL.
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            isZoom = bundle.getBoolean("isZoom", false);
            isShowWebTitle = bundle.getBoolean("isShowWebTitle", false);
            isShowTopBar = bundle.getBoolean("isShowTopBar", true);
            isShowCloseView = bundle.getBoolean("isShowCloseView", false);
            isShowBackBtn = bundle.getBoolean("isShowBackBtn", true);
            canCloseWhenError = bundle.getBoolean("canCloseWhenError", true);
            topBarBgColor = bundle.getString("top_bar_bg_color");
            if (StringUtils.isEmpty(url)) {
                return false;
            }
                // The URL is trimmed and URL-decoded once; if decoding throws, the trimmed form is
                // kept.
                url = url.trim();
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            L.debug("WebPresenter", "transformUrl() before: " + url);
            url = transformUrl(url);
            L.debug("WebPresenter", "transformUrl() after: " + url);
            L.debug("LvmmWebFragment onCreate() originUrl:" + url);
            return true;
        }
        return false;
    }
    
    /**
     * 拼接URL，主要是供H5页面使用
     */
    private String transformUrl(String urlExt) {
        if (isTravelHost(urlExt)) {
            StringBuilder sb = new StringBuilder();
            sb.append(urlExt);
            if (urlExt.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            appendParam(sb, "lvversion", MobileUtil.getVersionName(activity));
            // An lvsessionid already present in the URL is kept and not added a second time.
            if (!urlExt.contains("lvsessionid=")) {
                appendParam(sb, "lvsessionid", AccountHelper.getInstance().getSessionId());
            }
                
            // drop the trailing separator
            sb.setLength(sb.length() - 1);
            // If both values are empty, the trim removes the just-added ? or & itself, so the URL
            // comes back unchanged.
            urlExt = sb.toString();
        }
        return urlExt;
    }
    
    private static boolean isTravelHost(String urlExt) {
        Uri uri = Uri.parse(urlExt);
        String host = uri == null ? null : uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Lowercased so matching ignores case; the leading dot in the suffix keeps a host like
        // mytravel.example from matching.
        host = host.toLowerCase(Locale.US);
        return host.equals("travel.example") || host.endsWith(".travel.example");
    }
    
    /**
     * Every written parameter ends with "&", which transformUrl relies on when it trims. Empty
     * values are skipped completely, name included.
     */
    private static void appendParam(StringBuilder sb, String paramName, String paramValue) {
        if (!StringUtils.isEmpty(paramValue)) {
            sb.append(paramName).append("=").append(paramValue).append("&");
        }
    }
    
    @Override
    public void syncCookies(WebView webView) {
        // The session ID is refreshed here, but displayName and o2oUserLevel keep their
        // constructor values.
        sessionId = AccountHelper.getInstance().getSessionId();
        if (!StringUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(activity);
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are enabled only on API 21 and above, where this call exists.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            // The login decision comes from the stored preference, not from the account state
            // captured at construction.
            isLogin = SharedPrefencesUtil.getBoolean(activity, "isLogin");
            if (isLogin) {
                cookieManager.setCookie(".travel.example", "lvsessionid=" + sessionId);
                try {
                    cookieManager.setCookie(".travel.example" , "displayName=" + URLEncoder.encode(displayName, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                cookieManager.setCookie(".travel.example" , "o2oUserLevel=" + o2oUserLevel);
            } 
                // Sync runs whenever a URL is set, whether or not cookies were written.
                CookieSyncManager.getInstance().sync();
        }
        L.debug("LvmmWebFragment onCreateView() cookie:" + CookieManager.getInstance().getCookie(".travel.example"));
    }

    @Override
    public void handleJsMessage(String queryJson) {
        // Unparseable JSON, a blank methodName, and any method name other than the two below are
        // ignored.
        WebH5JsModel h5JsMsg = JsonUtil.fromJson(queryJson, WebH5JsModel.class);
        if (h5JsMsg == null || StringUtils.isEmpty(h5JsMsg.methodName)) {
            return;
        }
        String mehtodName = h5JsMsg.methodName.trim();
        WebH5ReturnModel returnMold = h5JsMsg.parameter;
        if ("lvJSSetTitle".equals(mehtodName)) { // 设置标题
            if (returnMold != null && !StringUtils.isEmpty(returnMold.title)) {
                view.setTitle(returnMold.title);
            }
        } else if ("lvJSDataUMMobClick".equals(mehtodName)) { // 友盟S2S映射
            // The analytics event is sent only with a non-empty event name and at least one value.
            if (returnMold != null && !StringUtils.isEmpty(returnMold.umMethodName) && returnMold.varList != null && returnMold.varList.length > 0) {
                CmUtils.onEvent(activity, returnMold.umMethodName, returnMold.varList);
            }
        }
    }

    @Override
    public void handleBackClick(LvmmWebView webView) {
        L.error("LvmmWebFragment setBariconClick() canGoBack...h5BackCheckStr:" + h5BackCheckStr);
        // Example: with h5BackCheckStr "success" and h5BackJsMethod "goBack", the page loads
        // javascript:goBack() instead of navigating back.
        if ("success".equals(h5BackCheckStr) && !TextUtils.isEmpty(h5BackJsMethod)) {
            webView.loadUrl("javascript:" + h5BackJsMethod + "()");
        } else {
            webView.goBackIfPossible();
        }
    }

    @Override
    public boolean shouldOverrideUrl(LvmmWebView lvmmWebView, String url) {
            return interceptUrl(url);
    }
    /**
     * Returns true only when the URL was turned into a native action; every other URL returns
     * false.
     */
    private boolean interceptUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Exact host match only; unlike isTravelHost, other subdomains are never intercepted.
        boolean isLvmmHost = host.equals("m.travel.example")
                || host.equals("www.travel.example");

        if (!isLvmmHost) {
            return false;
        }

        // contains param "method"
        String type = uri.getQueryParameter("method");
        L.debug("LvmmWebIndexFragment urlIntercepter type:" + type);

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // backToNativePrev closes the hosting activity.
        if (type.equals("backToNativePrev")) {
            activity.finish();
            return true;
        } else if (type.equals("openNewWebview")) {
            // hit url #openNewWebview#
            // open a new webview window
            LinkedHashSet<String> paramKeys = new LinkedHashSet<String>(
                    uri.getQueryParameterNames());

            paramKeys.remove("method");

            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.clearQuery();
            for (String key : paramKeys) {
                uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
            }

            Intent i = new Intent(activity, LvmmWebActivity.class);
            i.putExtra("url", uriBuilder.build()
                    .toString());
            // The new window opens without the native top bar.
            i.putExtra("isShowTopBar", false);
            activity.startActivity(i);
            return true;
        }
        return false;
    
    
    }
    
}
