package com.galtevan.base.http;

import com.alsaria.networksdk.RequestParams;
import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.http.common.Method;
import com.galtevan.storage.CacheManager;

/**
 * desc   : 所有网络请求都通过这个类来处理
 * <p/>
 * 如果你需要在一个页面结束的时候取消所有的网络请求，就提供一个 {@link HttpCycleContext}的实体，
 * 然后在生命周期结束的时候调用ApiProvider.cancelRequests。
 * 在框架中通过 {@link HttpCycleContext}来封装一次http请求，可以获得取消请求的能力
 */
public class ApiProvider {


    /**
     * 发送一个Get请求
     *
     * @param context  附着的生命周期对象
     * @param url      这次请求的地址
     * @param listener 回调
     * @return 返回唯一请求标识
     */
    public static long get(HttpCycleContext context, String url,
                           LvmmHttpCallback listener) {
        // A plain GET is a GET with null params. The common query params are still appended by
        // HttpHookHelper.
        return getWithParams(context, url, null, listener);
    }

    /**
     * 发送一个带参数的Get请求
     *
     * @param context  附着的生命周期对象
     * @param url      基本的请求地址，不用填写参数，而是将参数用参数传递方式，通过{@link com.alsaria.networksdk.RequestParams}传递
     * @param params   这次请求的参数
     * @param listener 回调
     * @return 返回唯一请求标识
     */
    public static long getWithParams(HttpCycleContext context, String url,
                                     RequestParams params, LvmmHttpCallback listener) {
        return HttpHookHelper.performRequest(context, Method.GET, url, params,
                listener);
    }

    /**
     * get出来的是String类型，而不是Json格式的Model
     */
    public static long getString(HttpCycleContext context, String url,
                                 RequestParams params, StringHttpCallback listener) {
        // Uses the same request path as getWithParams. Only the handler differs, so the body
        // arrives raw and no result code is checked.
        return HttpHookHelper.performRequest(context, Method.GET, url, params,
                listener);
    }

    /**
     * 进行一个Post请求
     *
     * @param context  附着的生命周期对象
     * @param url      这次请求的地址
     * @param params   这次请求的参数
     * @param listener 回调
     * @return 返回唯一请求标识
     */
    public static long post(HttpCycleContext context, String url,
                            RequestParams params, SimpleResponseHandler listener) {
        // Accepts any SimpleResponseHandler, so the caller's handler type decides whether and how
        // the body is parsed.
        return HttpHookHelper.performRequest(context, Method.POST, url, params,
                listener);
    }

    /**
     * 获取到缓存并将获取的内容转换为ModelType
     *
     * @param context    附着的生命周期对象
     * @param url        这次请求的地址
     * @param params     这次请求的参数
     * @param cachedFirt 是否先把缓存的数据回调出去
     * @param listener   回调，直接返回解析好的Model
     * @return 返回唯一请求标识
     */
    public static long getCached(HttpCycleContext context, String url,
                                 RequestParams params, boolean cachedFirt, LvmmHttpCallback listener) {
        // The proxy's constructor reads the cache. With cachedFirt set, it may call listener
        // before any request is sent.
        CacheManager cacheManager = CacheManager.getInstance();
        CacheProxyHttpCallBack cacheProxy = new CacheProxyHttpCallBack(context,
                cacheManager, url, params, listener, cachedFirt);
        // Must run after the proxy is built. checkSignature is added only when a valid cached
        // entry exists, and a null params may come back as a new object.
        params = cacheProxy.prepareParams();
        return HttpHookHelper.performRequest(context, Method.GET, url, params,
                cacheProxy);
    }

    /**
     * 取消在生命周期内的这个HttpCycleContext上面的所有请求
     *
     * @param context 当前在这个页面或者生命周期里面的任务就会被取消
     */
    public static void cancelRequests(HttpCycleContext context) {
        // Does nothing if the client was never initialised.
        HttpHookHelper.cancelRequests(context);
    }

    /**
     * 取消一个请求，它的回调收到onCancel；已结束的请求不做处理
     *
     * @param requestId {@link #getWithParams(HttpCycleContext, String, RequestParams, LvmmHttpCallback)}等方法返回的请求标识
     */
    public static void cancelRequest(long requestId) {
        HttpHookHelper.cancelRequest(requestId);
    }

    /**
     * 当前请求是否在进行中
     *
     * @param requestId {@link #get(HttpCycleContext, String, LvmmHttpCallback)}等方法都会返回client的标志位
     */
    public static boolean isRequestPending(long requestId) {
        return HttpHookHelper.isRequestPending(requestId);
    }

}
