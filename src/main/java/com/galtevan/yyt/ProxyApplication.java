/*
 * Tinker application shell that names its delegate and loader classes as strings, with all patch
 * types enabled.
 */
package com.galtevan.yyt;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ProxyApplication extends TinkerApplication {

    public ProxyApplication() {


        super(ShareConstants.TINKER_ENABLE_ALL, "com.galtevan.yyt.tinker.LvmmApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
