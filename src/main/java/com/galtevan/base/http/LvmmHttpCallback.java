/*
 * Base callback that turns a raw HTTP response into a model of the subclass's generic type and
 * routes it to one of two abstract hooks. On success it rejects an empty body (1001) or an
 * unparseable one (1002). It then passes the model straight through, or, with code checking on,
 * requires code 1. Any other code is offered to HttpHookHelper's handlers before onError or
 * onHandledError is called. On failure it maps timeouts and negative server codes to messages and
 * otherwise falls back to a generic network message.
 */
package com.galtevan.base.http;

import android.text.TextUtils;

import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.alsaria.networksdk.response.LvmmResponse;
import com.alsaria.networksdk.response.SimpleResponse;
import com.galtevan.base.bean.BaseModel;
import com.galtevan.http.common.ReflectUtil;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;

import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * <p/>
 * 这里的指定类型T就是始终期望response回来就是这个类型的json，
 * 这样就节约了网络处理CallBack的样板代码。
 * 数据会自动的解析成为相应的Model。
 * <p/>
 * 有时候我们期望直接返回string来处理一些东西的时候，这里就提供了另一个类
 * {@link StringHttpCallback}，相应的，因为没有默认的反序列化操作，所以将
 * 不会自动处理服务端返回的异常code，也就没法处理服务端常见错误。
 */

public abstract class LvmmHttpCallback<T extends BaseModel> extends SimpleResponseHandler {


    private Type responseType;

    /**
     * 默认构造函数，在响应失败的时候会自动处理错误码
     */
    public LvmmHttpCallback() {
        this(true);
    }

    private boolean checkResultCode;

    /**
     * @param checkResultCode 是否自动处理一些服务端返回的错误
     */
    public LvmmHttpCallback(boolean checkResultCode) {
        // The model type is read from the runtime subclass, so it is fixed at construction and
        // shared by success and failure parsing.
        responseType = ReflectUtil.getGenericType(this.getClass());
        this.checkResultCode = checkResultCode;
    }

    @Override
    public void onSuccess(SimpleResponse lvmmHttpResponse) {
        L.debug("HttpCallback onSuccess() response is:" + lvmmHttpResponse);
        String bodyString = lvmmHttpResponse.getBodyString();
        if (StringUtils.isEmpty(bodyString)) {
            onError(1001, "response data is none");
            return;
        }

        BaseModel baseModel = (BaseModel) JsonUtil.fromJson(bodyString, responseType);
        if (baseModel == null) {
            onError(1002, "response data parse exception");
            return;
        }
        if (!checkResultCode) {
            onSuccess((T) baseModel);
            return;
        }
        // Code 1 counts as success; any other code is offered to the shared handler chain first.
        if (baseModel.getCode() == 1) {
            onSuccess((T) baseModel);
            return;
        }

        boolean errorHandled = HttpHookHelper.dispatchError(baseModel);

        if (!errorHandled) {
            onError(baseModel.getCode(), "" + baseModel.getMessage());
        } else {
            onHandledError();
        }

    }


    /**
     * 错误已经被某个ErrorResponseHandler处理时回调
     */
    protected void onHandledError() {

    }

    @Override
    public void onFailure2(LvmmResponse lvmmHttpResponse) {
        L.debug("HttpCallback onFailure() response is:" + lvmmHttpResponse.getBodyString());
        if (!checkResultCode) {
            // Without code checking, there is no timeout detection and no body parsing; the raw
            // error's text is passed on with the HTTP code.
            onError(lvmmHttpResponse.getCode(), lvmmHttpResponse.getError().toString());
            return;
        }

        Throwable error = lvmmHttpResponse.getError();
        // A timeout is either a SocketTimeoutException or an InterruptedIOException whose message
        // is exactly "timeout".
        if (error instanceof SocketTimeoutException || (error instanceof InterruptedIOException && TextUtils.equals(error.getMessage(), "timeout"))) {
            onError(lvmmHttpResponse.getCode(), "哎呀，网络请求超时");
            return;
        }
        String bodyString = lvmmHttpResponse.getBodyString();
        if (!StringUtils.isEmpty(bodyString)) {
            BaseModel baseModel = (BaseModel) JsonUtil.fromJson(bodyString, responseType);
            //服务端返回的一些错误统一的处理机制
            if (null != baseModel) {
                // Only a negative server code in an error body is dispatched. The handlers' result
                // is ignored, so onError still runs, with the HTTP code rather than the model's
                // code.
                if (baseModel.getCode() < 0) {
                    HttpHookHelper.dispatchError(baseModel);
                    onError(lvmmHttpResponse.getCode(), "" + baseModel.getMessage());
                    return;
                }
            }
        }
        onError(lvmmHttpResponse.getCode(), "哎呀，网络不给力\n请稍后再试试吧");
    }


    /**
     * 响应成功的时候，回调到这里，这里我们直接进行json的反序列化，返回一个Model
     *
     * @param result 反序列化后的Model
     */
    protected abstract void onSuccess(T result);


    /**
     * 响应失败不管出于什么原因都会回调到这里，这需要自己处理
     *
     * @param errorNo 错误代码
     * @param strMsg  错误原因
     */
    protected abstract void onError(int errorNo, String strMsg);
}
