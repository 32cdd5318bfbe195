/*
 * Download handler that streams a successful response body into a file and then reports a
 * BulkResponse carrying that file. createDispatcher pairs the handler with a Dispatcher that
 * overwrites the target and auto-renames inside a directory. The Dispatcher fixes the destination
 * once through resolveFile, writes the body in reads of up to 8 KiB with progress updates, and
 * stops early if the call is canceled. onSuccess2 reaches the subclass's onSuccess by casting, so
 * it must only receive BulkResponse objects.
 */
package com.alsaria.networksdk.handler;

import com.alsaria.networksdk.NetworkSdkLogger;
import com.alsaria.networksdk.NetworkSdkUtils;
import com.alsaria.networksdk.response.BulkResponse;
import com.alsaria.networksdk.response.ErrorResponse;
import com.alsaria.networksdk.response.LvmmResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

/**
 * Okhttp回调父类<br/>
 * 处理返回已经成功处理过的request和response的回调<br/>
 * 由用户指定保存下载内容的文件
 *
 */
public abstract class BulkResponseHandler extends LvmmResponseHandler {
    private static final String TAG = BulkResponseHandler.class.getSimpleName();

    public BulkResponseHandler() {
        super();
    }

    public BulkResponseHandler(boolean immediate, boolean getProgress) {
        super(immediate, getProgress);
    }

    /**
     * Writes the body to targetFile, overwriting it; a directory target gets the URL's file name,
     * renamed to "name (0).ext" etc. when taken.
     */
    public AbsCallbackDispatcher createDispatcher(long requestId, File targetFile) {
        return new Dispatcher(this, requestId, targetFile, false, true);
    }

    @Override
    public final void onSuccess2(LvmmResponse response) {
        onSuccess((BulkResponse) response);
    }

    /**
     * 下载成功的回调
     *
     * @param response 保存下载内容到文件的response
     */
    public abstract void onSuccess(BulkResponse response);

    /**
     * 回调分派类
     */
    public static class Dispatcher extends AbsCallbackDispatcher {
        protected final File targetFile;
        protected final boolean append;
        protected final boolean autoRename;
        /**
         * Stays null until resolveFile first runs, then holds the chosen destination for the rest
         * of this dispatcher's life.
         */
        protected File resolvedFile;     // 自动分解出来的下载文件

        public Dispatcher(BulkResponseHandler handler, long requestId, File targetFile, boolean append, boolean autoRename) {
            super(handler, requestId);
            NetworkSdkUtils.checkNotNull(targetFile, "targetFile");
            NetworkSdkLogger.log(TAG, String.format("targetFile isDirectory:%s", targetFile.isDirectory()));
            if (targetFile.isDirectory()) {
                if (!targetFile.exists() && !targetFile.mkdirs()) {
                    throw new IllegalArgumentException(String.format("Create download directory:%s fail", targetFile));
                }
            } else if (!targetFile.getParentFile().isDirectory()) {
                if (!targetFile.getParentFile().mkdirs()) {
                    throw new IllegalArgumentException(String.format("Create download directory:%s fail", targetFile));
                }
            }
            this.targetFile = targetFile;
            this.append = append;
            this.autoRename = autoRename;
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
            // The destination is resolved before writing, so the BulkResponse and
            // writeResponseBody use the same file even when a directory target picks a renamed
            // name.
            BulkResponse resp = new BulkResponse(requestId, call, response, resolveFile(call));
            if (response.isSuccessful()) {
                try {
                    writeResponseBody(response, call);    // 将下载内容写入到文件中
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A write error goes through onFailure, which releases the call and reports a
                    // cancel or an error. The enclosing onResponse then releases again, and
                    // removeCall finds nothing.
                    onFailure(call, ex);
                    return;
                }
                // A cancel during the write reports onCancel only, because isActive is false for a
                // canceled call and the success branch below is skipped.
                if (handler != null && call.isCanceled()) {
                    handler.dispatchCancel(requestId);
                }
                if (isActive(call)) {
                    handler.dispatchSuccess(resp);
                }
            } else {
                if (isActive(call)) {
                    handler.dispatchError(resp);
                }
            }
        }

        private void writeResponseBody(Response response, Call call) throws IOException {
            BufferedSink sink = null;
            Buffer source = new Buffer();
            long readBytes = 0;
            long length = response.body().contentLength();
            try {
                File resolvedFile = resolveFile(call);
                // createDispatcher passes append false, so an existing file is truncated and
                // written again from the start.
                sink = Okio.buffer(append ? Okio.appendingSink(resolvedFile) : Okio.sink(resolvedFile));
                long readLength;
                do {
                    // Reads up to 8 KiB into source, and sink.write then moves those bytes out,
                    // leaving source empty for the next pass. For a 20000-byte body read in full
                    // chunks, progress reports 8192, 16384 and 20000 with isDone false, then 20000
                    // with isDone true once read returns -1.
                    readLength = response.body().source().read(source, 8 * 1024);
                    if (readLength != -1) sink.write(source, readLength);
                    readBytes = readBytes + (readLength != -1 ? readLength : 0);
                    if (isActive(call)) {
                        handler.dispatchProgress(readBytes, length, readLength == -1);
                    }
                } while (readLength != -1 && !call.isCanceled());
            } finally {
                response.close();
                Util.closeQuietly(sink);
            }
        }

        public File resolveFile(Call call) {
            if (resolvedFile == null) {
                resolvedFile = targetFile.isDirectory() ? buildTargetFile(call)     // 如果已经是文件就不管
                        : targetFile;
            }
            return resolvedFile;
        }

        /**
         * 在目标目录下按URL中的文件名创建下载文件
         * @return 下载文件
         */
        protected File buildTargetFile(Call call) {
            String url = call.request().url().toString();
            // Everything after the last '/' of the full URL string becomes the file name.
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            File file = new File(targetFile, fileName);
            // Without autoRename, an existing file is returned as it is and gets overwritten.
            if (file.exists() && autoRename) {
                // Percent signs are doubled so that String.format treats them as text. For
                // example, an existing 50%.zip gives the pattern 50%% (%d).zip, and the first free
                // name among 50% (0).zip, 50% (1).zip and so on is used.
                String pattern = !fileName.contains(".")  // 根据后缀的位置改变数字的显示位置
                        ? fileName.replace("%", "%%") + " (%d)"
                        : fileName.substring(0, fileName.lastIndexOf('.')).replace("%", "%%") + " (%d)" + fileName.substring(fileName.lastIndexOf('.'), fileName.length()).replace("%", "%%");
                int i = 0;
                do {
                    file = new File(targetFile, String.format(pattern, i++));
                } while (file.exists());
            }
            return file;
        }
    }
}
