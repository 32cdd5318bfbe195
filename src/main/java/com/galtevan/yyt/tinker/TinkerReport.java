/*
 * Static hooks that TinkerLoadReporter calls at each stage of loading a patch. Each one puts its
 * cost, code or file type into a message and passes it, under TAG, to L.info, L.warn or L.error,
 * together with the Throwable where one is given. No state is kept, so the hooks may be called in
 * any order and any number of times.
 */
package com.galtevan.yyt.tinker;

import com.galtevan.util.L;

/**
 * Patch load events sent by TinkerLoadReporter. They are written to the log.
 */
public class TinkerReport {
    private static final String TAG = "TinkerReport";

    public static void reportLoaded(long cost) {
        L.info(TAG, "patch loaded, cost " + cost + " ms", null);
    }

    public static void reportLoadFail(int loadCode) {
        L.warn(TAG, "patch listener receive fail, code " + loadCode, null);
    }

    public static void reportRetryPatch() {
        L.info(TAG, "patch retried", null);
    }

    /**
     * The error code comes before the Throwable here but after the type in reportLoadError, so
     * callers must follow each signature.
     */
    public static void reportLoadException(Throwable t, int errorCode) {
        L.error(TAG, "patch load exception, code " + errorCode, t);
    }

    public static void reportLoadCheckFail(int errorCode) {
        L.warn(TAG, "patch package check fail, code " + errorCode, null);
    }

    public static void reportLoadFileFail(int fileType) {
        L.warn(TAG, "patch file not found, type " + fileType, null);
    }

    public static void reportLoadVerifyFail(int fileType) {
        L.warn(TAG, "patch file md5 mismatch, type " + fileType, null);
    }

    public static void reportInfoCorrupted() {
        L.warn(TAG, "patch info corrupted", null);
    }

    public static void reportLoadError(int type, Throwable t) {
        L.error(TAG, "patch load interpret error, type " + type, t);
    }
}
