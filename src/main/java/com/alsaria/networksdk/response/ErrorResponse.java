/*
 * Response for a call that failed with a Throwable: no Response is kept, so getCode gives 0 and
 * getError returns that Throwable.
 */
package com.alsaria.networksdk.response;

import okhttp3.Call;

public class ErrorResponse extends LvmmResponse{
    protected final Throwable error;

    public ErrorResponse(long startTime, Call call, Throwable error) {
        super(startTime, call, null);
        this.error = error;
    }

    @Override
    public Throwable getError() {
        return error;
    }
}
