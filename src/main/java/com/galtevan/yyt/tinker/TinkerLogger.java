/*
 * Adapts Tinker's logging interface onto L. v and d both go to L.debug, while i, w and e go to the
 * matching L level with a null third argument. Each one formats msg with String.format when an
 * argument array is present, and otherwise passes msg as is.
 */
package com.galtevan.yyt.tinker;

import android.util.Log;

import com.galtevan.util.L;
import com.tencent.tinker.lib.util.TinkerLog;

class TinkerLogger implements TinkerLog.TinkerLogImp {
    @Override
    public void v(String tag, String msg, Object... objects) {
        // An empty argument array is still non-null, so String.format runs and any % sequence in
        // msg is read as a format specifier.
        L.debug(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        L.debug(tag, objects != null ? String.format(msg, objects) : msg);
    }

    @Override
    public void i(String tag, String msg, Object... objects) {
        L.info(tag, objects != null ? String.format(msg, objects) : msg, null);
    }

    @Override
    public void w(String tag, String msg, Object... objects) {
        L.warn(tag, objects != null ? String.format(msg, objects) : msg, null);
    }

    @Override
    public void e(String tag, String msg, Object... objects) {
        L.error(tag, objects != null ? String.format(msg, objects) : msg, null);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String msg, Object... objects) {
        // message is null only when msg is null and no array was given, since String.format never
        // returns null; an empty string then stands in before the stack trace is appended.
        String message = objects == null ? msg : String.format(msg, objects);
        if (message == null) message = "";
        message += "  " + Log.getStackTraceString(throwable);
        L.error(tag, message, null);
    }
}
