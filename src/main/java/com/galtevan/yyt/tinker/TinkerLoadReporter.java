package com.galtevan.yyt.tinker;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

/**
 * Each override runs the default handling in super first, then sends the matching event to
 * TinkerReport.
 */
public class TinkerLoadReporter extends DefaultLoadReporter {
    public TinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void a(File patchFile, int loadCode) {
        super.a(patchFile, loadCode);
        TinkerReport.reportLoadFail(loadCode);
    }

    @Override
    public void a(File file, int errorType, long cost) {
        super.a(file, errorType, cost);
        // Only errorType 0 reports the load time. Other types go to super only.
        switch (errorType) {
            case 0:
                TinkerReport.reportLoaded(cost);
        }
        Looper.getMainLooper();
        // Registered on the calling thread's queue. Returning false removes it after its first
        // idle run, so the check runs once per call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (UpgradePatchRetry.a(a).a()) {
                    TinkerReport.reportRetryPatch();
                }
                return false;
            }
        });
    }

    @Override
    public void a(Throwable t, int errorCode) {
        super.a(t, errorCode);
        TinkerReport.reportLoadException(t, errorCode);
    }

    @Override
    public void b(File patchFile, int loadCode) {
        super.b(patchFile, loadCode);
        TinkerReport.reportLoadCheckFail(loadCode);
    }

    @Override
    public void a(File inputFile, int fileType, boolean patchResult) {
        super.a(inputFile, fileType, patchResult);
        TinkerReport.reportLoadFileFail(fileType);

    }

    @Override
    public void c(File patchFile, int loadCode) {
        super.c(patchFile, loadCode);
        TinkerReport.reportLoadVerifyFail(loadCode);
    }

    @Override
    public void a(String patchMd5, String failMd5, File patchFile) {
        super.a(patchMd5, failMd5, patchFile);
        TinkerReport.reportInfoCorrupted();
    }

    @Override
    public void a(int errorCode, Throwable t) {
        super.a(errorCode, t);
        TinkerReport.reportLoadError(errorCode, t);
    }

    /**
     * Default handling only; nothing is reported.
     */
    @Override
    public void a(String oldVer, String newVer, File patchFile, String signature) {
        super.a(oldVer, newVer, patchFile, signature);
    }
}
