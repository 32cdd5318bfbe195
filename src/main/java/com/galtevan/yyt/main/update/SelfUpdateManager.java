/*
 * Checks the server for a newer app version and offers it to the user. checkOnCreate and
 * checkOnNetChanged both call checkVersion, which sends a request only when updateState is 0 and
 * the stored last-check time is at least a day old. A valid response with a new version opens
 * showUpdateDialog, and confirming runs startUpdate, which hands the version data to
 * DownloadUpdateService or opens the URL in a browser. The time is kept in shared preferences
 * under update_last_time, which DownloadUpdateService resets through resetLastCheckTime on
 * failure.
 */
package com.galtevan.yyt.main.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.app.BaseActivity;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.StringHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.base.widget.dialog.MyAlertDialog;
import com.galtevan.util.JsonUtil;
import com.galtevan.util.L;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.main.update.bean.CheckVersionInfo;

public class SelfUpdateManager {
    /*更新方式：2 应用内下载，其他 浏览器打开*/
    private int updatePolicy = 2;
    private BaseActivity activity;
    // 0 wait 1 checking 2 new 3 updating
    private int updateState = 0;
    /**
     * Data from the last valid response, read by the dialog and by startUpdate; showUpdateDialog
     * does nothing until a check has succeeded.
     */
    private CheckVersionInfo.DataBean updateInfo;

    public SelfUpdateManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void checkOnCreate() {
        L.debug("SelfUpdateManager", "checkVersionOnCreate");
        checkVersion();
    }

    public void checkOnNetChanged() {
        L.debug("SelfUpdateManager", "checkVersionOnNetChanged");
        checkVersion();
    }

    /**
     * 检查升级
     */
    private void checkVersion() {

        if (updateState == 0) {
            String key = "update_last_time";
            // With no stored value, the default -1 makes the gap larger than a day, so the first
            // check always goes out. Example: with a last check at 1,000,000 ms, a day being
            // 86,400,000 ms, the next request can go out from 87,400,000 ms.
            long lastTime = SharedPrefencesUtil.getLong(activity, key, -1);
            long now = System.currentTimeMillis();
            long dayMillis = 1000 * 60 * 60 * 24;
            if (now - lastTime >= dayMillis) {
                // State 1 blocks overlapping checks, such as a network change arriving while the
                // launch check still waits for its response.
                updateState = 1;
                RequestParams params = new RequestParams();
                StringHttpCallback callback = new StringHttpCallback() {
                    @Override
                    public void onResult(String content) {
                        L.debug("SelfUpdateManager", "content=" + content);
                        boolean error = true;
                        if (!StringUtils.isBlank(content)) {
                            CheckVersionInfo checkVersionInfo = JsonUtil.fromJson(content, CheckVersionInfo.class);
                            // A response counts only with code 1, a data object and a non-blank
                            // update URL; anything else, including JSON that fails to parse,
                            // returns the state to 0 without storing a time, so the next trigger
                            // retries.
                            if (checkVersionInfo != null
                                    && checkVersionInfo.getCode() == 1
                                    && checkVersionInfo.getData() != null
                                    && !StringUtils.isBlank(checkVersionInfo.getData().getUpdateUrl())) {
                                error = false;
                                updateInfo = checkVersionInfo.getData();
                                if (updateInfo.isHasNewVersion()) {
                                    updateState = 2;
                                    showUpdateDialog(activity);
                                } else {
                                    updateState = 0;
                                }
                                // For a forced update no time is stored, so each later trigger
                                // checks again; otherwise checks pause for a day, even when no new
                                // version was found.
                                if (!updateInfo.isForceUpdate()) {
                                    SharedPrefencesUtil.putLong(activity, "update_last_time", System.currentTimeMillis());
                                }
                            }
                        }
                        if (error) {
                            updateState = 0;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        updateState = 0;
                    }
                };

                ApiProvider.getString(activity, Urls.UrlEnum.CHECK_UPDATE.getUrl(), params, callback);
            }
        }
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog(Activity activity) {
        if (updateInfo != null) {
            String content = updateInfo.getContent();
            MyAlertDialog.MyListener listener = new MyAlertDialog.MyListener() {
                @Override
                public void onConfirm() {
                    startUpdate();
                }

                @Override
                public void onCancel() {
                    updateState = 0;
                    // Cancelling resets the state so later checks can run; for a forced update it
                    // finishes the activity this manager was built with, which may differ from the
                    // activity passed to this method.
                    if (updateInfo.isForceUpdate()) {
                        L.debug("SelfUpdateManager", "强制升级,退出程序");
                        SelfUpdateManager.this.activity.finish();
                    } else {
                        L.debug("SelfUpdateManager", "不更新");
                    }
                }
            };

            MyAlertDialog alertDialog = new MyAlertDialog(activity, content, listener);
            alertDialog.showContent().setText(updateInfo.getContent());
            alertDialog.showTitle().setText(updateInfo.getTitle());
            boolean forceUpdate = updateInfo.isForceUpdate();
            // A forced update gets no cancel button and cannot be dismissed by Back or an outside
            // touch, leaving only the confirm button.
            if (!forceUpdate) {
                alertDialog.showCancelButton().setText("稍后再说");
            }
            alertDialog.setCancelable(!forceUpdate);
            alertDialog.setCanceledOnTouchOutside(!forceUpdate);
            alertDialog.showConfirmButton().setText("立即更新");
            alertDialog.show();
        }
    }

    /**
     * 开始升级
     */
    private void startUpdate() {
        L.debug("SelfUpdateManager", "下载程序" + updateInfo.getUpdateUrl() + "policy=" + updatePolicy);
        // State 3 keeps checkVersion from sending requests while the update proceeds.
        updateState = 3;
        // Policy 2, the field's initial value, starts DownloadUpdateService with the version data
        // as the data extra; any other value opens the update URL with ACTION_VIEW in a new task.
        switch (updatePolicy) {
            case 2:
                Intent intent = new Intent(activity, DownloadUpdateService.class);
                intent.putExtra("data", updateInfo);
                activity.startService(intent);
                break;
            default:
                Intent intent0 = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUpdateUrl()));
                intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent0);
                break;
        }
    }

    public static void resetLastCheckTime(Context context) {
        // Writing -1 makes the next checkVersion treat the last check as more than a day old.
        SharedPrefencesUtil.putLong(context, "update_last_time", -1);
    }

}
