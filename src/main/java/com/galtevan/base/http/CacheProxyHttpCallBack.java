/*
 * Wraps a caller's LvmmHttpCallback so that a GET response can be served from a cache keyed by URL
 * plus parameters. The model's signature decides whether the cached copy is still current. The
 * constructor loads and checks the cache entry, and may deliver it at once when cacheFirst is set.
 * prepareParams must then be called so that the request carries checkSignature when a cache
 * exists. onSuccess compares the returned signature with the cached one, then either replays the
 * cache or reissues the request without the flag.
 */
package com.galtevan.base.http;

import com.alsaria.networksdk.RequestParams;
import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.alsaria.networksdk.response.LvmmResponse;
import com.alsaria.networksdk.response.SimpleResponse;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.http.common.Method;
import com.galtevan.http.common.ReflectUtil;
import com.galtevan.storage.CacheManager;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;

import java.lang.reflect.Type;

/**
 * desc   : handler 代理类，用于拦截接口里面的根据signature来更新缓存的逻辑
 */
public class CacheProxyHttpCallBack<T extends BaseModel> extends SimpleResponseHandler {

    private HttpCycleContext context;
    private String url;
    private RequestParams params;

    private LvmmHttpCallback callback;

    private boolean cacheFirst = false;

    private boolean hasCache = false;
    private T cachedModel;
    private String cachedSignature;
    /**
     * 缓存的key
     */
    private String cacheKey;
    private Type responseType;
    private CacheManager cacheManager;


    public CacheProxyHttpCallBack(HttpCycleContext context, CacheManager cacheManager,
                                  String url, RequestParams params, LvmmHttpCallback<T> callback, boolean cacheFirst) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.cacheFirst = cacheFirst;
        this.cacheManager = cacheManager;
        loadCache();
    }

    /**
     * 默认每个url请求只能拥有一个版本的signature
     */
    private void loadCache() {
        // The key is the URL, plus "&" and params.toString() when params exist, so the same URL
        // with different parameters gets its own entry.
        cacheKey = url;
        if (params != null) {
            cacheKey += "&" + params.toString();
        }

        // The parse type is taken from the wrapped callback's class and used for both cached
        // strings and network bodies.
        responseType = ReflectUtil.getGenericType(callback.getClass());

        String cacheStr = cacheManager.getCache(cacheKey);


        if (StringUtils.isEmpty(cacheStr))
            return;

        cachedModel = (T) JsonUtil.fromJson(cacheStr, responseType);

        // An entry that fails to parse, or that has no signature, is deleted so it is not read
        // again, and hasCache stays false.
        if (cachedModel == null) {
            removeCache();
            return;
        }

        cachedSignature = cachedModel.getSignature();

        if (StringUtils.isEmpty(cachedSignature)) {
            removeCache();
            return;
        }

        hasCache = true;

        // With cacheFirst, the cached model reaches the caller from inside the constructor, before
        // any request is sent. Later paths check cacheFirst so they do not deliver it a second
        // time.
        if (cacheFirst) {
            callback.onSuccess(cachedModel);
        }

        L.debug("CacheProxyHttpCallBack", "hascache mCachedKey=" + cacheKey + "   version=" + cachedSignature);

    }
    /**
     * 把这里对signature的封装放在这里，使得从外界看上去已经是不可感知的了，对外提供这里的更新
     */
    public RequestParams prepareParams() {
        if (hasCache) {
            if (params == null) {
                params = new RequestParams();
            }
            // The flag is added only when a valid cache exists; otherwise params pass through
            // unchanged and may still be null.
            params.put("checkSignature", true);
        }
        return params;
    }

    @Override
    public void onSuccess(SimpleResponse lvmmHttpResponse) {
        String bodyString = lvmmHttpResponse.getBodyString();

        BaseModel baseModel = (BaseModel) JsonUtil.fromJson(bodyString, responseType);
        if (baseModel == null) {
            onFailure2(lvmmHttpResponse);
            return;
        }
        // With no cache, the parsed model goes straight to the callback's typed onSuccess,
        // whatever its code, so the wrapped callback's code check is bypassed.
        if (!hasCache) {
            cacheResponse((T) baseModel, bodyString);
            callback.onSuccess(baseModel);
            return;
        }

        // A cache exists, but the response has no signature or (below) a different one. The cached
        // state is dropped and the request is resent without checkSignature, and that response
        // then takes the no-cache branch.
        if (StringUtils.isEmpty(baseModel.getSignature())) {
            fetchFresh();
            return;
        }
        if (baseModel.getSignature().equals(cachedSignature)) {
            L.debug("CacheProxyHttpCallBack", "hascache mCachedKey=" + cacheKey + "   version=" + cachedSignature + " not change");

            // The signature is unchanged, so the cached model is delivered now, unless cacheFirst
            // already delivered it in the constructor.
            if (!cacheFirst) {
                callback.onSuccess(cachedModel);
            }
            return;
        }
        fetchFresh();
    }

    private void fetchFresh() {
        hasCache = false;
        cachedModel = null;
        cachedSignature = null;
        // params is non-null here: fetchFresh runs only while hasCache was true, and prepareParams
        // created params in that case.
        params.remove("checkSignature");
        HttpHookHelper.performRequest(context, Method.GET, url, params, CacheProxyHttpCallBack.this);
    }

    private void cacheResponse(T baseModel, String json) {
        // Only code 1 responses with a non-empty signature that differs from the cached one are
        // written. Because fetchFresh clears cachedSignature, a refreshed response with any
        // signature gets stored.
        if (baseModel.getCode() == 1 && !StringUtils.isEmpty(baseModel.getSignature())
                && !baseModel.getSignature().equals(cachedSignature)) {
            CacheManager.getInstance().putCache(cacheKey, json);
        }
    }

    private void removeCache() {
        cacheManager.removeCache(cacheKey);
    }

    @Override
    public void onFailure2(LvmmResponse lvmmHttpResponse) {
        // On failure a valid cache stands in for the response, again skipping delivery when
        // cacheFirst already made it.
        if (hasCache && cachedModel != null) {
            if (!cacheFirst) {
                callback.onSuccess(cachedModel);
            }
            return;
        }
        callback.onFailure2(lvmmHttpResponse);
    }
}
