/*
 * Turns the handler's raw progress and result calls into simpler hooks for subclasses. Each
 * progress report is reduced to a percentage and an average speed, and the final report also
 * triggers onDone. Success and failure both end in no-argument methods.
 */
package com.galtevan.http;

import android.os.SystemClock;

import com.alsaria.networksdk.handler.BulkResponseHandler;
import com.alsaria.networksdk.response.BulkResponse;
import com.alsaria.networksdk.response.LvmmResponse;

/**
 * 文件下载回调：onStart(总长度) → onProgress2(百分比, 速度 字节/秒) → onDone()（文件写完）→ onSuccess()；
 * 出错时 onFailure()。都在主线程。
 */
public class FileDownloadCallback extends BulkResponseHandler {
    /**
     * Time of the first progress report; speed is averaged from there, and 0 means no report has
     * arrived yet.
     */
    private long firstProgressTime;

    public FileDownloadCallback() {
        super(false, true);
    }

    @Override
    public void onProgress(long readBytes, long totalBytes, boolean isDone) {
        long now = SystemClock.elapsedRealtime();
        if (firstProgressTime == 0) {
            firstProgressTime = now;
        }
        // Percent is 0 while the length is unknown (-1).
        int percent = totalBytes > 0 ? (int) (readBytes * 100 / totalBytes) : 0;
        // Average bytes per second since the first report, with the divisor kept at least 1 ms;
        // 500000 bytes after 2000 ms gives 250000. On the first report the divisor is 1, so the
        // speed is readBytes × 1000.
        long speed = readBytes * 1000 / Math.max(1, now - firstProgressTime);
        onProgress2(percent, speed);
        if (isDone) {
            onDone();
        }
    }

    public void onProgress2(int percent, long speed) {
    }

    /**
     * The whole body is in the target file.
     */
    public void onDone() {
    }

    @Override
    public final void onSuccess(BulkResponse response) {
        // Declared final so subclasses override the no-argument forms instead.
        onSuccess();
    }

    public void onSuccess() {
    }

    @Override
    public final void onFailure2(LvmmResponse response) {
        // Declared final; the failure response is not passed on to onFailure().
        onFailure();
    }

    public void onFailure() {
    }
}
