/*
 * Wires the Tinker patch library into the app and fetches patch updates from the server.
 * setApplicationLike must run before setRetryEnabled, queryHotFix or checkPatchState, because each
 * reads the static applicationLike. installTinker uses its own argument and does not set that
 * field. In queryHotFix, a server response leads either to cleanPatch or to a file download whose
 * onDone hands the file path to onReceiveUpgradePatch. checkPatchState only reads Tinker's current
 * load result.
 */
package com.galtevan.yyt.tinker;

import android.content.Context;

import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.FileDownloadTask;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

/**
 * Installs Tinker for the application and fetches the hot-fix patch the server offers.
 */
public class TinkerManager {
    private static final String TAG = "TinkerManager";

    /**
     * Shared by the static methods. It is null until setApplicationLike runs, so calling
     * setRetryEnabled, checkPatchState or a successful queryHotFix before then dereferences null.
     */
    private static ApplicationLike applicationLike;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static void setRetryEnabled(boolean enabled) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    /**
     * Installs once, with TinkerLoadReporter and the library's default patch reporter, patch
     * listener, result service and upgrade patch.
     */
    public static void installTinker(ApplicationLike appLike) {
        // Repeated calls return here, so the reporters and listener passed on the first install
        // stay in effect.
        if (Tinker.isTinkerInstalled()) {
            return;
        }
        Context context = appLike.getApplication();
        TinkerInstaller.install(appLike, new TinkerLoadReporter(context), new DefaultPatchReporter(context),
                new DefaultPatchListener(context), DefaultTinkerResultService.class, new UpgradePatch());
    }

    /**
     * Asks the server for a patch. An offered patch is downloaded and handed to Tinker; isRevert
     * cleans the installed patch instead. Without a patch nothing happens.
     */
    public static void queryHotFix() {
        ApiProvider.get(null, Urls.UrlEnum.HOT_FIX.getUrl(), new LvmmHttpCallback<HotFixVo>() {
            @Override
            public void onSuccess(HotFixVo hotFix) {
                HotFixVo.RopHotfixResponse patch = hotFix.getData();
                L.debug(TAG, "queryHotFix hasValue=" + hotFix.isHasValue());
                // A false hasValue and a null data object both mean there is no patch; checking
                // patch here also keeps the getters below from dereferencing null.
                if (!hotFix.isHasValue() || patch == null) {
                    return;
                }
                final Context context = applicationLike.getApplication();
                // isRevert arrives as text, and parseBoolean is true only for "true" in any case.
                // A null or any other value falls through to the download branch, and a revert
                // wins over a fileUrl sent in the same response.
                if (Boolean.parseBoolean(patch.getIsRevert())) {
                    TinkerInstaller.cleanPatch(context);
                } else if (!StringUtils.isEmpty(patch.getFileUrl())) {
                    // Patches are kept under filesDir/hotfix; mkdirs is false when the directory
                    // already exists, and its result is not checked.
                    File dir = new File(context.getFilesDir(), "hotfix");
                    dir.mkdirs();
                    // For version "3" the file is patch_3.apk, so the same version always maps to
                    // the same path.
                    final File file = new File(dir, "patch_" + patch.getVersion() + ".apk");
                    new FileDownloadTask(patch.getFileUrl(), file, new FileDownloadCallback() {
                        @Override
                        public void onDone() {
                            super.onDone();
                            // ApiProviderTest shows onDone firing before onSuccess and not on a
                            // failed download, so only a finished file reaches Tinker here. The
                            // outcome then goes to the listener and reporters chosen in
                            // installTinker.
                            TinkerInstaller.onReceiveUpgradePatch(context, file.getAbsolutePath());
                        }
                    }).start();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error goes only to L.debug; nothing retries the query.
                L.debug(TAG, "queryHotFix error " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Logs whether a patch is loaded and which version.
     */
    public static void checkPatchState() {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        if (tinker.isTinkerLoaded()) {
            // This branch is reached only when isTinkerLoaded is true, and currentVersion is read
            // from the load result.
            L.info(TAG, "patch loaded: " + tinker.getTinkerLoadResultIfPresent().currentVersion, null);
        } else {
            L.info(TAG, "no patch loaded", null);
        }
    }
}
