/*
 * Handler for requests whose whole body is read into memory and delivered as a byte array inside a
 * SimpleResponse. Its Dispatcher reads the body for both successful and failed status codes, then
 * reports a cancel, a success or an error. onSuccess2 casts to SimpleResponse before calling
 * onSuccess. No constructor is declared, so the default base constructor is always used: delivery
 * on the main thread and no progress.
 */
package com.alsaria.networksdk.handler;

import com.alsaria.networksdk.response.ErrorResponse;
import com.alsaria.networksdk.response.LvmmResponse;
import com.alsaria.networksdk.response.SimpleResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Okhttp回调父类<br/>
 * 处理返回已经成功处理过的request和response的回调
 *
 */
public abstract class SimpleResponseHandler extends LvmmResponseHandler {

    public AbsCallbackDispatcher createDispatcher(long requestId) {
        return new Dispatcher(this, requestId);
    }

    @Override
    public final void onSuccess2(LvmmResponse response) {
        onSuccess((SimpleResponse) response);
    }

    /**
     * 请求成功的回调
     *
     * @param response 请求的request和response和byte[]
     */
    public abstract void onSuccess(SimpleResponse response);

    public static class Dispatcher extends AbsCallbackDispatcher {

        public Dispatcher(SimpleResponseHandler handler, long requestId) {
            super(handler, requestId);
        }

        @Override
        public void handleFailure(Call call, IOException e) {
            if (handler != null) {
                if (call.isCanceled()) {
                    handler.dispatchCancel(requestId);
                } else {
                    handler.dispatchError(new ErrorResponse(requestId, call, e));
                }
            }
        }

        @Override
        public void handleResponse(Call call, Response response) throws IOException {
            byte[] body = null;
            try {
                // The body is read before the status is checked, so error responses also carry
                // their bytes.
                body = readBody(response, call);    // 将body以byte数组的形式读出
            } catch (IOException ex) {
                ex.printStackTrace();
                onFailure(call, ex);
                return;
            }
            // Reports onCancel when the call was canceled by the time reading finished. isActive
            // then blocks the success and error calls below.
            if (handler != null && call.isCanceled()) {
                handler.dispatchCancel(requestId);
            }
            SimpleResponse resp = new SimpleResponse(requestId, call, response, body);
            if (response.isSuccessful()) {
                if (isActive(call)) {
                    handler.dispatchSuccess(resp);
                }
            } else {
                if (isActive(call)) {
                    handler.dispatchError(resp);
                }
            }
        }

        protected byte[] readBody(Response response, Call call) throws IOException {
            BufferedSource source = response.body().source();
            Buffer buffer = new Buffer();
            long readBytes = 0;
            long length = response.body().contentLength();
            try {
                long readLength;
                do {
                    readLength = source.read(buffer, 8 * 1024);
                    readBytes = readBytes + (readLength != -1 ? readLength : 0);
                    if (isActive(call)) {
                        handler.dispatchProgress(readBytes, length, readLength == -1);
                    }
                } while (readLength != -1 && !call.isCanceled());

                // Drains everything read so far, which is only the start of the body if the call
                // was canceled mid-stream.
                byte[] body = buffer.readByteArray();
                // Catches a stream that ended short. With a stated length of 20000 and a cancel
                // after 16384 bytes, this throws; handleResponse routes it through onFailure, and
                // because the call is canceled the handler gets onCancel. An unknown length of -1
                // skips the check.
                if (length != -1 && length != body.length) {
                    throw new IOException("Content-Length and stream length disagree");
                }
                return body;
            } finally {
                response.close();
            }
        }
    }
}
