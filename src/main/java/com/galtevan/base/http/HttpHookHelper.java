/*
 * Owns the one static LvmmHttpClient that every request, download, cancel and pending check goes
 * through, plus an ordered chain of global error handlers. init must run before any request:
 * performRequest and the download methods use the client directly, while the cancel and pending
 * methods allow it to be missing. Device parameters are set on the client once at init. ParamsHook
 * rebuilds each request URL with per-request session, location and timestamp parameters.
 * LvmmHttpCallback calls dispatchError so that registered handlers can consume server error codes
 * before its own onError.
 */
package com.galtevan.base.http;

import android.content.Context;

import com.alsaria.networksdk.LvmmHttpClient;
import com.alsaria.networksdk.LvmmRequest;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.networksdk.handler.BulkResponseHandler;
import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.galtevan.base.Location.LocationUtils;
import com.galtevan.base.account.AccountHelper;
import com.galtevan.base.app.ApplicationHolder;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.channelutil.ChannelUtil;
import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.http.common.HttpUtils;
import com.galtevan.http.common.Method;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * desc   : httpUtil的帮助类，用于处理一些公共的初始化和生命周期
 */
public class HttpHookHelper {


    /**
     * Shared by all the static methods; it is null before init and after reset.
     */
    private static LvmmHttpClient client;

    /**
     * 需要在网络最顶层处理的错误类型，就用addErrorHandler来添加。
     * <p/>
     * 那么当前网络错误就会首先被{@link ErrorResponseHandler#handle(BaseModel)}处理，如果返回了true，
     * 那么后续handler处理链会被终结，并且不会回调到{@link
     * LvmmHttpCallback#onError(int, String)}方法，如果返回false，将继续进行传递。
     */
    static Set<ErrorResponseHandler> errorHandlers = new LinkedHashSet<>();

    /**
     * 初始化http的相关参数
     */
    public static void init(Context context) {
        // Calling init again goes through reset, which also clears the registered error handlers,
        // so they must be added again afterwards.
        if (client != null) {
            reset();
        }

        LvmmHttpClient.Builder builder = new LvmmHttpClient.Builder();
        builder.httpConfig(HttpUtils.getHttpConfig(context));


        // Device parameters are computed once here, at init time, rather than for each request.
        builder.commonParams(ParamsHook.buildDeviceParams());


        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        builder.debug(false);

        client = builder.build();
    }

    /**
     * 重置
     */
    public static void reset() {
        errorHandlers.clear();
        client = null;
    }

    static long performRequest(HttpCycleContext context, Method method, String url,
                               RequestParams params, SimpleResponseHandler listener) {
        // The result stays 0 for any method other than GET or POST, so callers get 0 instead of a
        // request id.
        long result = 0;

        Context ctx = ApplicationHolder.getContext();

        // A null or empty url fails at once with a RuntimeException, before anything is built.
        if (StringUtils.isEmpty(url)) {
            throw new RuntimeException("url can't  null");
        }
        // The common parameters go into the URL string itself. The caller's params are still
        // handed to the builder separately, and their keys decide which common parameters are
        // skipped.
        String fullUrl = ParamsHook.appendParams(ctx, url, params);
        L.info("===perform===" + fullUrl);
        LvmmRequest.Builder builder = new LvmmRequest.Builder();

        // The cycle context is attached to the request so that client.cancel(context) can reach it
        // through cancelRequests.
        LvmmRequest perform = builder.url(fullUrl).cycleContext(context).params(params).build();

        switch (method) {
            case GET:
                result = client.get(perform, listener);
                break;
            case POST:
                result = client.post(perform, listener);
                break;
            default:
                break;
        }

        return result;

    }

    public static void download(String url, File f,
                                FileDownloadCallback listener) {

        Context ctx = ApplicationHolder.getContext();

        // Downloads get the same common URL parameters but are built without a cycle context.
        String fullUrl = ParamsHook.appendParams(ctx, url, null);
        LvmmRequest.Builder builder = new LvmmRequest.Builder();

        LvmmRequest perform = builder.url(fullUrl).build();


        executeDownload(perform, f, listener);
    }


    public static void executeDownload(LvmmRequest perform, File f,
                                       BulkResponseHandler listener) {
        client.download(perform, f, listener);
    }


    /**
     * 每一个子类都通过这个来返回错误代码，这样就把更广泛的错误处理放在最顶层管理
     *
     * @param errorHandler 实现了{@link ErrorResponseHandler}接口的类
     */
    public static synchronized void addErrorHandler(ErrorResponseHandler errorHandler) {
        errorHandlers.add(errorHandler);
    }


    /**
     * 当一个网络请求返回不正确的时候，会调用这个方法，结合若干个{@link ErrorResponseHandler#handle(BaseModel)}
     * 来处理
     *
     * @return 是否有handler处理了这个错误
     */
    static <T extends BaseModel> boolean dispatchError(T errorCode) {

        // Handlers run in insertion order, and the set keeps each one only once. The first handler
        // returning true ends the loop; an empty set or no taker returns false.
        for (ErrorResponseHandler handler : errorHandlers) {
            if (handler.handle(errorCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 取消当前页面的请求，如果client不存在那么不做处理
     */
    public static void cancelRequests(HttpCycleContext lifeCycleContext) {
        if (client != null) {
            client.cancel(lifeCycleContext);
        }
    }

    /**
     * 取消一个请求，如果client不存在那么不做处理
     */
    public static void cancelRequest(long requestId) {
        if (client != null) {
            client.cancel(requestId);
        }
    }

    /**
     * 请求是否还在进行中，client不存在时返回false
     */
    public static boolean isRequestPending(long tag) {
        return client != null && client.isRequestPending(tag);
    }


    /**
     * 用于处理HTTP应答包反序列化后错误码的处理，返回false就会继续调用其他的`ErrorResponseHandler`，返回true的话就会被终结。
     */
    public interface ErrorResponseHandler {

        /**
         * 用于处理错误的handler，返回true的话就会阻止后续的Handler继续对内容的处理。
         */
        <T extends BaseModel> boolean handle(T errorCode);

    }

    /**
     * 框架内部会通过这个类来集中处理所有网络请求的公共参数
     */
    static class ParamsHook {
        /**
         * 把公共参数拼接到url后面
         */
        private static String appendParams(Context context, String urlHeader, RequestParams requestParams) {

            //添加拼接
            StringBuilder paramsString = new StringBuilder();
            paramsString.append(urlHeader);

            // The separator depends on whether the base already has a query. For example,
            // "a/b?x=1" with session "s" and no location becomes
            // "a/b?x=1&lvsessionid=s&clientTimestamp=…".
            if (urlHeader.contains("?")) {
                paramsString.append("&");
            } else {
                paramsString.append("?");
            }

            // buildCommonParams always ends with "&" because clientTimestamp is never empty, so
            // cutting the last character below always removes exactly that separator.
            paramsString.append(buildCommonParams(context, requestParams));

            // 去掉最后多出的"&"
            paramsString.setLength(paramsString.length() - 1);
            return paramsString.toString();
        }

        /**
         * 组织公共的url参数
         */
        static String buildCommonParams(Context ctx, RequestParams params) {
            StringBuilder builder = new StringBuilder();

            /**
             * 在没有额外指定lvsessionId的情况下，使用默认的
             */
            if (params == null || !params.has("lvsessionid")) {
                // Skipped when the caller supplies lvsessionid; appendParam also drops it when the
                // session id is empty.
                appendParam(builder, "lvsessionid", AccountHelper.getInstance().getSessionId());
            }

            LocationInfo locationInfo = LocationUtils.getLocationInfo(ctx);
            // Location is added only when the caller set neither coordinate, so supplying just one
            // coordinate suppresses both.
            if (params == null || (!params.has("globalLongitude") && !params.has("globalLatitude"))) {
                if (locationInfo != null) {
                    // A coordinate of exactly 0.0 is treated as unset and left out. Latitude is
                    // appended directly, not through appendParam, but in the same key=value& form.
                    if (locationInfo.longitude != 0.0) {
                        appendParam(builder, "globalLongitude", "" + locationInfo.longitude);
                    }
                    if (locationInfo.latitude != 0.0) builder.append("globalLatitude=" + locationInfo.latitude + "&");
                }
            } else {
                L.debug("don't need add longitude & latitude info");
            }

            // Always added, so the string returned from here is never empty and always ends with
            // "&".
            appendParam(builder, "clientTimestamp", String.valueOf(System.currentTimeMillis()));

            return builder.toString();
        }

        /**
         * 用户拼接的私有方法，会把值不为空的key和value按照key=value&的形式拼接到StringBuilder里面去
         */
        private static void appendParam(StringBuilder builder, String key, String value) {
            if (!StringUtils.isEmpty(value)) builder.append(key).append("=").append(value).append("&");
        }

        private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
            // Both key and value must be non-empty; otherwise the entry is left out of the map.
            if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) map.put(key, value);
        }

        /**
         * 生成设备相关的公共参数
         */
        private static Map<String, String> buildDeviceParams() {
            Context ctx = ApplicationHolder.getContext();

            // Entries whose value is empty, such as an unavailable device id or channel, are
            // omitted by putIfNotEmpty.
            Map param = new HashMap();
            //udid
            putIfNotEmpty(param, "udid",  MobileUtil.getDeviceId(ctx));
            //App版本
            putIfNotEmpty(param, "lvversion",  MobileUtil.getVersionName(ctx));
            //App版本编码
            putIfNotEmpty(param, "lvversionCode",  MobileUtil.getVersionCode(ctx));
            //系统版本
            putIfNotEmpty(param, "osVersion", MobileUtil.getOsVersion());
            //渠道统计字段
            putIfNotEmpty(param, "firstChannel", ChannelUtil.getFirstChannel(ctx));

            putIfNotEmpty(param, "secondChannel", ChannelUtil.getSecondChannel(ctx));
            // formate 解析格式
            putIfNotEmpty(param, "formate", "json");
            return param;
        }
    }
}
