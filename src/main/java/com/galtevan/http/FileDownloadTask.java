/*
 * Holds a URL, a target file and a callback, and on each start() hands them to
 * HttpHookHelper.download; nothing is requested before start() is called.
 */
package com.galtevan.http;

import com.galtevan.base.http.HttpHookHelper;

import java.io.File;

/**
 * 下载一个文件到指定位置，进度和结果回调到 {@link FileDownloadCallback}（主线程）。
 */
public class FileDownloadTask {
    private final String url;
    private final File target;
    private final FileDownloadCallback callback;

    public FileDownloadTask(String url, File target, FileDownloadCallback callback) {
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    public void start() {
        HttpHookHelper.download(url, target, callback);
    }
}
