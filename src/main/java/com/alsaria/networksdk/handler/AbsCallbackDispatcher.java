/*
 * Base OkHttp callback that forwards events for one request ID to a LvmmResponseHandler. It drops
 * that ID from UniversalCallsManager once the call ends, whether by a response or by a failure.
 * Subclasses supply handleResponse and handleFailure, and the final onResponse and onFailure wrap
 * them with that release.
 */
package com.alsaria.networksdk.handler;

import com.alsaria.networksdk.OkCallbackExtension;
import com.alsaria.networksdk.UniversalCallsManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallbackDispatcher implements OkCallbackExtension {
    protected final UniversalCallsManager callsManager;
    protected final LvmmResponseHandler handler;
    protected final long requestId;

    public AbsCallbackDispatcher(LvmmResponseHandler handler, long requestId) {
        this.handler = handler;
        this.requestId = requestId;
        callsManager = UniversalCallsManager.getInstance();
    }

    protected void releaseCall() {
        callsManager.removeCall(requestId);
    }

    /**
     * Every dispatch is checked against this, so a canceled call or a null handler gets no further
     * start, progress, success or error callbacks.
     */
    protected boolean isActive(Call call) {
        return handler != null && !call.isCanceled();
    }

    @Override
    public void onStart(long contentLength, Call call) {
        if (isActive(call)) {
            handler.dispatchStart(contentLength);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            handleResponse(call, response);
        } finally {
            releaseCall();
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        releaseCall();
        handleFailure(call, e);
    }

    protected abstract void handleFailure(Call call, IOException e);

    protected abstract void handleResponse(Call call, Response response) throws IOException;

}
