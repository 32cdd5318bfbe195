/*
 * Response that also holds a File; with no getter, file is readable only from subclasses and this
 * package.
 */
package com.alsaria.networksdk.response;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("WeakerAccess")
public class BulkResponse extends LvmmResponse{
    protected final File file;

    public BulkResponse(long startTime, Call call, Response response, File file) {
        super(startTime, call, response);
        this.file = file;
    }
}
