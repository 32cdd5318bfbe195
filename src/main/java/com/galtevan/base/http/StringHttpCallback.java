/*
 * Callback variant that hands the raw response body to onResult, without parsing or server code
 * checks. An empty body becomes onError(1001). A failure becomes onError with a timeout message
 * for a socket timeout or an InterruptedIOException whose message is "timeout", and with the
 * error's own text otherwise.
 */
package com.galtevan.base.http;

import android.text.TextUtils;

import com.alsaria.networksdk.handler.SimpleResponseHandler;
import com.alsaria.networksdk.response.LvmmResponse;
import com.alsaria.networksdk.response.SimpleResponse;
import com.galtevan.util.StringUtils;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * 这个类提供了直接返回String的接口
 */
public abstract class StringHttpCallback extends SimpleResponseHandler {

    @Override
    public void onSuccess(SimpleResponse lvmmHttpResponse) {
        String bodyString = lvmmHttpResponse.getBodyString();
        // A null or empty body is reported as an error, so onResult never receives an empty
        // string.
        if (StringUtils.isEmpty(bodyString)) {
            onError(1001, "reponse is null");
            return;
        }
        onResult(bodyString);
    }

    @Override
    public void onFailure2(LvmmResponse lvmmHttpResponse) {
        Throwable error = lvmmHttpResponse.getError();
        if (error instanceof SocketTimeoutException || (error instanceof InterruptedIOException && TextUtils.equals(error.getMessage(), "timeout"))) {
            onError(lvmmHttpResponse.getCode(), "哎呀，网络请求超时");
            return;
        }
        // Any other failure reports the HTTP code together with the error's toString.
        onError(lvmmHttpResponse.getCode(), lvmmHttpResponse.getError().toString());
    }


    /**
     * 响应完成，直接回调这个接口，返回Response的string值
     *
     * @param result 响应的字符串
     */
    protected abstract void onResult(String result);

    /**
     * 响应出错
     *
     * @param errorNo 错误代码
     * @param strMsg  错误原因
     */
    protected abstract void onError(int errorNo, String strMsg);
}
