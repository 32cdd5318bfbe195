/*
 * Receives a LocationInfo on success or an error string on failure.
 */
package com.galtevan.base.Location;

import com.galtevan.base.bean.LocationInfo;

public interface LocationCallBack {
    void onSuccess(LocationInfo locationInfo);

    void onFailure(String str);
}
