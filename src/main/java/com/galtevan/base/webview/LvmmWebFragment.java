/*
 * Shows a web page in a WebView with a configurable top bar, loading overlay, error panel and
 * close button. WebPresenter holds the parsed arguments and decides URL overrides, back navigation
 * and JS messages. onCreate fills the presenter, so the presenter must exist before initView reads
 * its flags, syncs cookies and loads presenter.url. Callbacks from the WebViewClient, the chrome
 * client and the JS bridge are routed to uiHandler before they touch views. Lifecycle methods
 * pause, resume, block and destroy the WebView through the LvmmWebView wrapper.
 */
package com.galtevan.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.BaseFragment;
import com.galtevan.base.widget.CustomTopBar;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.NetworkUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.util.annotations.NotProguard;

/**
 * web fragment
 */
public class LvmmWebFragment extends BaseFragment implements WebFragmentContract.IUIView {

    /**
     * Request code shared by every chooser launch in MyChromeClient; onActivityResult forwards
     * only this code to the chrome client.
     */
    private static final int REQUEST_FOR_UPLOAD_FILE_CHOOSER = 18;
    /**
     * The two message kinds handled by uiHandler: deferred destroy and page-title update.
     */
    private static final int MSG_DESTROY = 3;
    private static final int MSG_GETH5MATATITLE = 5;
    /**
     * callHandler forwards a JS call only when its handler name equals this string; other names
     * are dropped without notice.
     */
    private static final String JS_CALL_NATIVE_HANDLER = "lvJSCallNativeHandler";

    /**
     * UI components
     */
    CustomTopBar topBar;
    LinearLayout errorLayout;
    WebView webView;
    LvmmWebView lvmmWebView;
    ProgressBar progressBar;
    ImageView loadingAnimImage; //加载框动画
    TextView contextText;
    private View loadingLayout;
    private View bottomLayout;
    private Button backButton;
    private View topLine;

    /**
     * Set by showErrorView. handleBack reads it to finish the activity instead of walking the page
     * history.
     */
    public boolean loadFailed = false;

    private WebPresenter presenter;

    private JSCallback jsCallback; // js callback functions for secondary communication with web page
    private MyChromeClient chromeClient;

    /**
     * Guarantees a non-null argument Bundle, so readArguments receives one even when the intent
     * had no extras.
     */
    public static LvmmWebFragment newInstance(Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        LvmmWebFragment fragment = new LvmmWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WebPresenter(this, getHostActivity());

        Bundle arguments = getArguments();
        boolean readOk = presenter.readArguments(arguments);
        // A rejected argument set finishes the host activity.
        if (!readOk) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
        final LinearLayout llClose = (LinearLayout) rootView.findViewById(R.id.llClose);
        ImageView ivClose = (ImageView) rootView.findViewById(R.id.ivClose);

        // Close mode shows its own close icon, hides the top bar's left button, and closes with a
        // slide-out-to-bottom exit animation.
        if (presenter.isShowCloseView) {
            llClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHostActivity().finish();
                    getHostActivity().overridePendingTransition(0, R.anim.push_bottom_out);
                }
            });
            topBar.setLeftVisiable(View.GONE);
        } else {
            llClose.setVisibility(View.GONE);
        }

        if (!presenter.isShowTopBar) {
            topBar.setVisibility(View.GONE);
        } else {
            // topBarBgColor must be a string Color.parseColor accepts, such as "#RRGGBB", or the
            // call throws IllegalArgumentException.
            if (!StringUtils.isEmpty(presenter.topBarBgColor)) {
                topBar.setBackgroundColor(Color.parseColor(presenter.topBarBgColor));
                topBar.setTitleColor("#333333");
                topLine.setVisibility(View.VISIBLE);
            }
            topBar.setTitle(presenter.title);

            if (!presenter.isShowBackBtn) {
                topBar.setLeftVisiable(View.GONE);
            } else {
                // The top-bar back button calls handleBack with true, which allows the
                // keyboard-hiding branch and finishing on an empty history.
                topBar.setBtnClickListener(new CustomTopBar.OnBtnClickListener() {
                    @Override
                    public void onLeftClick(View v) {
                        handleBack(true);
                    }

                    @Override
                    public void onRightClick(View v) {

                    }
                });
            }
        }


        /**
         * web init
         */
        lvmmWebView = new LvmmWebView(getActivity(), webView);
        // isMobile and isAppSdk are false, so the app's user-agent suffix is appended to the
        // default one rather than replacing it.
        lvmmWebView.initSettings(presenter.isZoom, false, false);
        chromeClient = new MyChromeClient();
        // Removes any Java objects registered under these three names before the app's own bridge
        // is added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(downloadListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static debugging switch exists only from KitKat, hence the version guard.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        lvmmWebView.allowUniversalAccess();
        jsCallback = new JSCallback();
        // Page script reaches the bridge as window.lvmm. Only methods annotated with
        // @JavascriptInterface are callable from API 17 on.
        webView.addJavascriptInterface(jsCallback, "lvmm");

        /** sync cookies first */
        presenter.syncCookies(webView);
        // Nothing loads when the URL is empty or fails URLUtil validation, so the WebView stays
        // blank.
        lvmmWebView.loadUrlIfValid(presenter.url);
    }


    private void initViews(View rootView) {
        topBar = (CustomTopBar) rootView.findViewById(R.id.top_bar);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.web_error);
        bottomLayout = rootView.findViewById(R.id.web_buttom);
        webView = (WebView) rootView.findViewById(R.id.webView);
        contextText = (TextView) rootView.findViewById(R.id.tv_context);
        loadingAnimImage = (ImageView) rootView.findViewById(R.id.anim_img);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_probar);
        loadingLayout = rootView.findViewById(R.id.layout_loading);
        backButton = (Button) rootView.findViewById(R.id.web_button_back);
        topLine = rootView.findViewById(R.id.top_line);
        // With canCloseWhenError the error panel's back button closes the activity; otherwise that
        // button is hidden.
        if (presenter.canCloseWhenError) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHostActivity().finish();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.debug("LvmmWebFragment onResume() ");
        lvmmWebView.resumeTimers();
        // The name is resolved by reflection on the LvmmWebView wrapper, so it must be a public
        // no-argument method there. If no such method exists, the miss is only logged.
        lvmmWebView.callMethodByName("onResume");
        // Reverses the network and image block set in onStop.
        lvmmWebView.setBlockNetwork(false);
        // Runs only when the user is logged in now but was not when the presenter last looked, for
        // example after returning from a login screen. It copies the new session id into the
        // presenter and writes it as a cookie so later page requests carry it.
        if (AccountHelper.getInstance().isLoggedIn() && !presenter.loggedIn) {
            presenter.loggedIn = AccountHelper.getInstance().isLoggedIn();
            presenter.sessionId = AccountHelper.getInstance().getSessionId();
            L.debug("LvmmWebFragment onResume() isLogin:" + presenter.loggedIn + ",,sessionId:" + presenter.sessionId);
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager syncManager = CookieSyncManager.createInstance(getActivity());
            cookieManager.setCookie(".webapp.example",
                    "lvsessionid=" + presenter.sessionId);
            syncManager.sync();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file-chooser request is handled; every other request code is ignored.
        switch (requestCode) {
            case REQUEST_FOR_UPLOAD_FILE_CHOOSER:
                chromeClient.onFileChooserResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.debug("LvmmWebFragment onPause() ");
        // WebView.pauseTimers acts on every WebView in the process, not just this one, until
        // resumeTimers runs in onResume.
        lvmmWebView.pauseTimers();
        lvmmWebView.callMethodByName("onPause");
    }


    @Override
    public void onStop() {
        super.onStop();
        L.debug("LvmmWebFragment onStop() ");
        // Blocks both network loads and network images while the fragment is not visible.
        lvmmWebView.setBlockNetwork(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // With zoom enabled, the view is hidden at once but destroy waits for the
            // zoom-controls timeout, via MSG_DESTROY through uiHandler.
            if (presenter.isZoom) {
                lvmmWebView.setBuiltInZoom(true);
                lvmmWebView.setVisibility(View.GONE);
                long defaultDelay = ViewConfiguration.getZoomControlsTimeout();
                L.debug("LvmmWebFragment onDestroy() time==" + defaultDelay);
                Message message = Message.obtain();
                message.what = MSG_DESTROY;
                uiHandler.sendMessageDelayed(message, defaultDelay);
            } else {
                lvmmWebView.destroyWebView();
            }
            L.debug("LvmmWebFragment onDestroy() ...");
        }
    }

    /**
     * A Handler built without a Looper binds to the thread creating the fragment, normally the
     * main thread, so these cases may touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DESTROY:
                    lvmmWebView.destroyWebView();
                    break;
                case MSG_GETH5MATATITLE:
                    // The Bundle comes from JSCallback.getH5MetaTitle. An empty title restores
                    // presenter.title.
                    Bundle bundle = (Bundle) msg.obj;
                    String h5Title = bundle.getString("h5Title");
                    L.debug("LvmmWebFragment h5标题：" + h5Title);
                    if (topBar != null) {
                        if (!StringUtils.isEmpty(h5Title)) {
                            topBar.setTitle(h5Title);
                        } else {
                            topBar.setTitle(presenter.title);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Network images stay blocked during loading and are unblocked in onPageFinished.
            lvmmWebView.setBlockImages(true);
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return presenter.shouldOverrideUrl(lvmmWebView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            L.debug("LvmmWebFragment errorCode is:" + errorCode + ",,description is:" + description + ",,failingUrl is:" + failingUrl + ",,originUrl:" + presenter.url);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Example: errorCode -2 with any URL takes the second branch and shows the error
            // panel, but leaves the loading overlay for onPageFinished. A code of 0 or higher only
            // matters when the failing URL is empty or equals the start URL.
            boolean isFailUrl = (StringUtils.isNullOrEmpty(failingUrl) || failingUrl.equals(presenter.url));
            if ((isFailUrl) && errorCode >= 0) {
                showErrorView();
                hideLoading();
            } else if (errorCode < 0) {
                L.debug("LvmmWebFragment onReceivedError() errorCode<0");
                showErrorView();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load; no prompt is shown and there is no way to proceed.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("onPageFinished", "url:" + url);
            lvmmWebView.setBlockImages(false);
            super.onPageFinished(view, url);
            // Shows the error panel whenever the device reports no connection at finish time,
            // whatever the page itself did.
            boolean isNetWorkConnected = NetworkUtil.isNetworkConnected(getActivity());
            if (!isNetWorkConnected) {
                L.debug("LvmmWebFragment onPageFinished() network no work");
                showErrorView();
            }
            hideLoading();
            // updateBackState only logs the history state.
            updateBackState();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            L.debug("LvmmWebFragment doUpdateVisitedHistory url:" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
            updateBackState();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }


    }


    /**
     * The WebView calls these methods on its own bridge thread, so each one hands its work to
     * uiHandler before touching the activity or views.
     */
    @NotProguard
    private class JSCallback {
        @JavascriptInterface
        public void finishWebview() {
            uiHandler.post(new Runnable() { //此处不切换到ui线程尼玛直接崩了
                @Override
                public void run() {
                    getHostActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void getH5MetaTitle(String h5Title) {
            L.debug("LvmmWebFragment getMetaTitle() h5Title: " + h5Title);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("h5Title", h5Title);
            message.obj = bundle;
            message.what = MSG_GETH5MATATITLE;
            uiHandler.sendMessage(message); //切回主线程
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String params, final String script) {
            // Only params reaches the presenter; script is only logged.
            if (JS_CALL_NATIVE_HANDLER.equals(handlerName)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.debug("LvmmWebFragment " + handlerName + " params is:" + params + ",,script is:" + script);
                        presenter.handleJsMessage(params);
                    }
                });
            }
        }

    }


    private class MyChromeClient extends WebChromeClient {
        /**
         * uploadMessage serves the older openFileChooser overloads and filePathCallback serves
         * onShowFileChooser; fileChooserPending chooses which one onFileChooserResult answers.
         */
        private ValueCallback<Uri> uploadMessage;
        private ValueCallback<Uri[]> filePathCallback;
        private boolean fileChooserPending;

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!StringUtils.isNullOrEmpty(title) && presenter.isShowWebTitle) {
                topBar.setTitle(title);
            }
        }


        /**
         * The one-argument form and the three-argument form ask for images; the two-argument form
         * asks for any type and ignores acceptType.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            L.debug("LvmmWebFragment open file...3.0-");
            startFileChooser(uploadMsg, "image/*");
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            L.debug("LvmmWebFragment open file...3.0+");
            startFileChooser(uploadMsg, "*/*");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            L.debug("LvmmWebFragment open file...4.1");
            startFileChooser(uploadMsg, "image/*");
        }

        /**
         * Returning true claims the request, so filePathCallback must later receive a value, null
         * on cancel, which onFileChooserResult supplies.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            L.debug("LvmmWebFragment open file...onShowFileChooser()...");
            this.fileChooserPending = true;
            this.filePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FOR_UPLOAD_FILE_CHOOSER);
            return true;
        }


        /**
         * Only one older-style callback is kept; a second chooser call before a result replaces
         * the first.
         */
        private void startFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            this.uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(acceptType);
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FOR_UPLOAD_FILE_CHOOSER);
        }


        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onFileChooserResult(int resultCode, Intent intent) {
            L.debug("LvmmWebFragment File Choose onShowFileChooser:" + this.fileChooserPending);
            if (!this.fileChooserPending) {
                L.debug("LvmmWebFragment File Choose mUploadMessage:" + this.uploadMessage);
                if (this.uploadMessage == null)
                    return;
                Uri result = intent == null ? null : intent.getData();
                L.debug("LvmmWebFragment File Choose result:" + result);
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

            if (this.fileChooserPending) {
                L.debug("LvmmWebFragment File Choose mFilePathCallbackArray:" + this.filePathCallback);
                if (this.filePathCallback == null || this.filePathCallback == null) {
                    return;
                }
                // results stays null unless the result is RESULT_OK with an intent. Example: 3
                // clip items plus a data string give first an array of 3, which is then replaced
                // by a one-element array from the data string.
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                filePathCallback.onReceiveValue(results);
                // Clearing the callback stops a second delivery of results to the same page
                // request.
                filePathCallback = null;
            }
        }

    }


    /**
     * Shows a confirm dialog for each download; confirming hands the URL to another app through
     * ACTION_VIEW.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(final String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            //点击下载链接跳到浏览器去下载
            AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
            builder.setTitle("下载提示")
                    .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadFile(url);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    };


    private void downloadFile(String url) {
        Uri ur = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, ur);
        // startActivity throws ActivityNotFoundException when no installed app can view the URL.
        startActivity(intent);

    }

    /**
     * Shows the error panel and hides the bottom layout, and records the failure for handleBack.
     */
    private void showErrorView() {
        loadFailed = true;
        lvmmWebView.switchViews(errorLayout, bottomLayout);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable loadingAnim = (AnimationDrawable) loadingAnimImage.getBackground();
        if (!loadingAnim.isRunning()) {
            loadingAnim.start();
        }
    }

    public void hideLoading() {
        AnimationDrawable loadingAnim = (AnimationDrawable) loadingAnimImage.getBackground();
        if (loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Branches are tried in order and the first match wins. Only the history-back branch returns
     * true. Example: a hardware back press after a failed load finishes the activity and returns
     * false, so LvmmWebActivity still calls super.onKeyDown.
     */
    public boolean handleBack(boolean hasBackButton) {
        boolean eventIntercepted = false; // used by parent activity
        if (!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("fromApp=true")) {
            getHostActivity().finish(); //从app内部进入的h5时，返回按钮直接关闭页面
        } else if (hasBackButton && MobileUtil.hideKeyboard(getHostActivity())) {
            // only back button can trigger keyboard event
        } else if (loadFailed) {
            getHostActivity().finish();
        } else if (lvmmWebView.canGoBack()) {
            presenter.handleBackClick(lvmmWebView);
            eventIntercepted = true;
        } else {
            // With an empty history, loading stops and the network is blocked. Only the top-bar
            // button finishes here; a hardware press returns false and leaves finishing to the
            // activity's default handling.
            lvmmWebView.stopLoadingAndBlock();
            if (hasBackButton) {
                getHostActivity().finish();
            }
        }
        return eventIntercepted;
    }

    /**
     * Called by the presenter through IUIView.
     */
    @Override
    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    /**
     * Only logs canGoBack; no view is changed.
     */
    private void updateBackState() {
        boolean canGoback = lvmmWebView.canGoBack();
        if (topBar != null) {
            L.error("LvmmWebFragment setBariconClick() canGoBack = " + canGoback);
        }
    }

}
