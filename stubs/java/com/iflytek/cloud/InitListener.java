// Stand-in for the iFlytek speech SDK (not served by any package registry): only the members the app calls.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means the engine is ready. */
    void onInit(int code);
}
