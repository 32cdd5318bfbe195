/*
 * Downloads a self-update APK in the background and starts the system installer for it.
 * onStartCommand takes a CheckVersionInfo.DataBean from the data extra, which SelfUpdateManager
 * puts there. startDownload first reuses a file already downloaded for the same URL and version if
 * its package name and signatures match this app; otherwise it starts a FileDownloadTask whose
 * DownloadCallback keeps the service in the foreground behind progress notification 5. On
 * completion the file is checked the same way before install, and a failure posts a notification,
 * clears the stored update-check time and stops the service.
 */
package com.galtevan.yyt.main.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.FileDownloadTask;
import com.galtevan.util.FileUtil;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;
import com.galtevan.yyt.R;
import com.galtevan.yyt.main.update.bean.CheckVersionInfo;

import java.io.File;
import java.util.Arrays;

public class DownloadUpdateService extends Service {

    /**
     * Set on the first start and never cleared in this class, so later start commands to the same
     * running instance are ignored.
     */
    private boolean started = false;

    private CheckVersionInfo.DataBean updateInfo;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (started) {
            return super.onStartCommand(intent, flags, startId);
        }
        started = true;
        CheckVersionInfo.DataBean parcelableExtra = intent.getParcelableExtra("data");
        // A missing extra or a blank update URL stops the service at once without downloading.
        if (parcelableExtra == null || StringUtils.isBlank(parcelableExtra.getUpdateUrl())) {
            L.debug("DownloadUpdateService", "传递参数错误");
            stopSelf();
        } else {
            updateInfo = parcelableExtra;
            startDownload();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        String url = updateInfo.getUpdateUrl();
        String path = FileUtil.getStorageDir(this) + FileUtil.SELF_UPDATE_DIR;
        // The name ties the file to both URL and version; for example, a URL hash of 12345 and
        // version 2.1 give yyt_12345_2.1.apk, so a repeat start for the same update can reuse the
        // file while a new version gets a new name.
        String fileName = "yyt_" + url.hashCode() + "_" + updateInfo.getVersion() + ".apk";
        File file = new File(path + fileName);

        // If a verified APK already exists, the installer is started and the service stops without
        // downloading.
        boolean installed = installDownloadedApk(file);

        if (!installed) {
            FileDownloadCallback callback = new DownloadCallback(file);
            if (!StringUtils.isEmpty(url) && file != null) {
                FileDownloadTask task = new FileDownloadTask(url, file, callback);
                task.start();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * 安装已经下载好的apk
     *
     * @return 是否已启动安装
     */
    private boolean installDownloadedApk(File apkFile) {
        boolean result = false;
        // A file that exists but fails verification, or throws while being verified, is not
        // installed, and startDownload then downloads again to the same path.
        if (apkFile.exists()) {
            boolean mounted = false;
            try {
                mounted = isSignedUpdateArchive(apkFile);
            } catch (Exception e) {
                mounted = false;
                e.printStackTrace();
            }
            if (mounted) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
                result = true;
            }
        }
        return result;
    }

    /**
     * apk包名与签名是否与当前应用一致
     */
    private boolean isSignedUpdateArchive(File apkFile) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        // GET_SIGNATURES reads the archive's signing certificates. The archive must parse, carry
        // this app's package name and have at least one signature.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals compares the two signature arrays element by element in order, so the APK
        // passes only with the same signatures in the same order as the installed app. A
        // NameNotFoundException from the own-package lookup reaches the callers, which treat it as
        // a failed check.
        return Arrays.equals(archive.signatures, own.signatures);
    }


    private class DownloadCallback extends FileDownloadCallback {
        private File apkFile;
        private NotificationManager notificationManager;
        /**
         * Last percent shown in the notification, used to throttle updates.
         */
        private int lastProgress = 0;

        DownloadCallback(File file) {
            apkFile = file;
        }

        @Override
        public void onStart(long totalSize) {

            notificationManager = (NotificationManager) DownloadUpdateService.this.getSystemService(NOTIFICATION_SERVICE);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadUpdateService.this);
            builder.setProgress(100, 0, false)
                    .setContentTitle("店店赢新版本下载")
                    .setContentText("正在下载")
                    .setTicker("店店赢新版本下载")
                    .setSmallIcon(R.drawable.ic_launcher)
            ;
            Notification notification = builder.build();

            // Puts the service in the foreground with notification id 5; every later notification
            // in this callback reuses id 5, so each replaces the one before.
            startForeground(5, notification);
        }

        @Override
        public void onProgress2(int percent, long speed) {
            // Updates only once progress has moved by at least 2 points, for example at 0, 2, 4
            // rather than every percent, which keeps notification posts to at most about 50 per
            // download.
            if (percent - lastProgress >= 2) {
                L.debug("DownloadUpdateService", "onProgress() called with: progress = [" + percent + "], networkSpeed = [" + speed + "]");
                lastProgress = percent;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadUpdateService.this);
                builder.setProgress(100, percent, false)
                        .setContentTitle("店店赢新版本下载")
                        .setContentText("已完成 " + percent + "%")
                        .setSmallIcon(R.drawable.ic_launcher)
                ;
                Notification notification = builder.build();
                notificationManager.notify(5, notification);
            }

        }

        @Override
        public void onDone() {
            L.debug("DownloadUpdateService", "onDone");

            boolean mounted = false;
            try {
                // The downloaded file is verified before install, and a mismatch is handled as a
                // download failure.
                mounted = isSignedUpdateArchive(apkFile);
            } catch (Exception e) {
                mounted = false;
                e.printStackTrace();
            }
            if (!mounted) {
                onFailure();
            } else {

                // stopForeground(true) removes the foreground notification before id 5 is posted
                // again as a plain one, so the click-to-install notification remains after
                // stopSelf.
                stopForeground(true);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);

                // The same install intent backs the notification, so tapping it opens the
                // installer again; FLAG_UPDATE_CURRENT replaces the extras of any matching pending
                // intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadUpdateService.this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);


                NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadUpdateService.this);
                builder.setContentTitle("店店赢新版本下载")
                        .setProgress(0, 0, false)
                        .setContentText("点击安装")
                        .setTicker("店店赢新版本下载完成")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pendingIntent)
                ;
                Notification notification = builder.build();
                notificationManager.notify(5, notification);

                stopSelf();
            }

        }

        @Override
        public void onFailure() {
            L.debug("DownloadUpdateService", "onFailure");

            stopForeground(true);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadUpdateService.this);
            builder.setContentTitle("店店赢新版本下载")
                    .setProgress(0, 0, false)
                    .setContentText("下载失败")
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);
            Notification notification = builder.build();
            notificationManager.notify(5, notification);

            // Clearing the stored check time lets the next SelfUpdateManager check ask the server
            // again instead of waiting a day.
            SelfUpdateManager.resetLastCheckTime(DownloadUpdateService.this);

            stopSelf();
        }
    }
}
