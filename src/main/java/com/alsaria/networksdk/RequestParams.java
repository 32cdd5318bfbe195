package com.alsaria.networksdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数：GET 时拼到 url 的 query 里，POST 时作为表单提交（有文件时为 multipart）。
 * Keys are kept sorted, so toString is the same for the same params whatever order they were put in.
 */
public class RequestParams {
    private final Map<String, String> urlParams = new TreeMap<>();
    private final Map<String, File> fileParams = new TreeMap<>();

    /**
     * Stores String.valueOf(value); a null value is not stored.
     */
    public RequestParams put(String key, Object value) {
        if (key != null && value != null) {
            urlParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * A file to upload; the request is then sent as multipart/form-data.
     */
    public RequestParams put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
        return this;
    }

    public boolean has(String key) {
        return urlParams.containsKey(key) || fileParams.containsKey(key);
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /**
     * "k1=v1&k2=v2" in key order, files as their paths; part of the response cache key.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            result.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            result.append(entry.getKey()).append('=').append(entry.getValue().getAbsolutePath()).append('&');
        }
        if (result.length() > 0) {
            result.setLength(result.length() - 1);
        }
        return result.toString();
    }
}
