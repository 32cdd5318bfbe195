/*
 * Base callback for requests that decides which thread the user hooks run on. Each dispatch method
 * wraps one hook in a Runnable. When immediate is true the Runnable runs at once on the calling
 * thread; otherwise it is posted to a Handler on the main looper, which keeps posted events in
 * dispatch order. Progress is delivered only when getProgress was set. onStart, onCancel and
 * onProgress do nothing by default, while onSuccess2 and onFailure2 must be implemented.
 */
package com.alsaria.networksdk.handler;

import android.os.Handler;
import android.os.Looper;

import com.alsaria.networksdk.response.LvmmResponse;

/**
 * Okhttp回调父类<br/>
 * 处理返回的request和response
 *
 */
public abstract class LvmmResponseHandler {
    private static final String TAG = LvmmResponseHandler.class.getSimpleName();

    private final boolean immediate;    // 请求返回后是否马上进行回调
    private final boolean getProgress;
    private final Handler handler;   // 切换线程的handler

    /**
     * Defaults to delivery on the main thread with no progress callbacks.
     */
    protected LvmmResponseHandler() {
        this(false, false);
    }

    protected LvmmResponseHandler(boolean immediate, boolean getProgress) {
        this.immediate = immediate;
        // The Handler is bound to the main looper explicitly, so this object can be built on any
        // thread. In immediate mode the Handler stays null, and no dispatch method uses it then.
        handler = immediate ? null : new Handler(Looper.getMainLooper());
        this.getProgress = getProgress;
    }

    public void onStart(long totalLength) {

    }

    public abstract void onSuccess2(LvmmResponse response);

    public abstract void onFailure2(LvmmResponse response);

    public void onCancel(long requestId) {

    }

    public void onProgress(long readBytes, long totalBytes, boolean isDone) {

    }

    protected void dispatchStart(final long totalLength) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LvmmResponseHandler.this.onStart(totalLength);
            }
        };
        if (immediate) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected void dispatchError(final LvmmResponse response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LvmmResponseHandler.this.onFailure2(response);
            }
        };
        if (immediate) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected void dispatchSuccess(final LvmmResponse response) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LvmmResponseHandler.this.onSuccess2(response);
            }
        };
        if (immediate) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected void dispatchCancel(final long requestId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LvmmResponseHandler.this.onCancel(requestId);
            }
        };
        if (immediate) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected void dispatchProgress(final long readBytes, final long totalBytes, final boolean isDone) {
        // With getProgress false, progress events are dropped here instead of posted, so there is
        // no main-thread message for each read.
        if (getProgress) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LvmmResponseHandler.this.onProgress(readBytes, totalBytes, isDone);
                }
            };
            if (immediate) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

}
