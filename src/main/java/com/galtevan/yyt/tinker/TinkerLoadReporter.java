/*
 * Extends Tinker's default load reporter so that load events also reach TinkerReport. Every
 * override calls super first, and all but one then call the matching TinkerReport method with the
 * code or error they received; onLoadPatchVersionChanged only calls super. onLoadResult also
 * queues a one-shot idle task on the calling thread's looper that checks for a pending patch
 * retry.
 */
package com.galtevan.yyt.tinker;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

public class TinkerLoadReporter extends DefaultLoadReporter {
    public TinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int loadCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, loadCode);
        // Only the code is reported; the patch file goes only to super.
        TinkerReport.reportLoadFail(loadCode);
    }

    @Override
    public void onLoadResult(File file, int errorType, long cost) {
        super.onLoadResult(file, errorType, cost);
        // Only ERROR_LOAD_OK reports the load time. Other types go to super only.
        switch (errorType) {
            case ShareConstants.ERROR_LOAD_OK:
                // The cost is reported just as super received it.
                TinkerReport.reportLoaded(cost);
        }
        // Runs once, when the current thread's message queue next goes idle, so the retry check
        // waits until already queued work is done. Looper.myQueue needs a looper on this thread.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // context is inherited from DefaultLoadReporter; the retry is reported only when
                // onPatchRetryLoad returns true.
                if (UpgradePatchRetry.getInstance(context).onPatchRetryLoad()) {
                    TinkerReport.reportRetryPatch();
                }
                // Returning false removes this handler after its single run.
                return false;
            }
        });
    }

    @Override
    public void onLoadException(Throwable t, int errorCode) {
        super.onLoadException(t, errorCode);
        TinkerReport.reportLoadException(t, errorCode);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int loadCode) {
        super.onLoadPackageCheckFail(patchFile, loadCode);
        TinkerReport.reportLoadCheckFail(loadCode);
    }

    @Override
    public void onLoadFileNotFound(File inputFile, int fileType, boolean patchResult) {
        super.onLoadFileNotFound(inputFile, fileType, patchResult);
        // Only the file type is forwarded; the file and patchResult stay with super.
        TinkerReport.reportLoadFileFail(fileType);

    }

    @Override
    public void onLoadFileMd5Mismatch(File patchFile, int loadCode) {
        super.onLoadFileMd5Mismatch(patchFile, loadCode);
        TinkerReport.reportLoadVerifyFail(loadCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String patchMd5, String failMd5, File patchFile) {
        super.onLoadPatchInfoCorrupted(patchMd5, failMd5, patchFile);
        // Nothing is passed on; the two md5 values and the file reach super only.
        TinkerReport.reportInfoCorrupted();
    }

    @Override
    public void onLoadInterpret(int errorCode, Throwable t) {
        super.onLoadInterpret(errorCode, t);
        TinkerReport.reportLoadError(errorCode, t);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVer, String newVer, File patchFile, String signature) {
        // A version change adds nothing beyond the default handling.
        super.onLoadPatchVersionChanged(oldVer, newVer, patchFile, signature);
    }
}
