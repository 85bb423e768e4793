/*
 * Fetches an apk on a worker thread and reports back on the main thread through mainHandler.
 * onStartCommand checks the extras and starts the thread. download streams the bytes and posts
 * each change of percent to updateProgress, then posts onDownloadEnd, which installs or deletes
 * the file and stops the service. Cancelling uses shared state: the volatile cancelled flag ends
 * the read loop, and connection lets the main thread disconnect a blocked read. The downloading
 * flag is read and written only on the main thread.
 */
package com.elbedex.module_login.ui.personal.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elbedex.module_base.utils.LogUtils;
import com.elbedex.module_login.R;
import com.elbedex.module_login.ui.personal.vo.UpdateVo;
import com.emar.adcommon.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk ("downloadUrl") into the cache dir as update.apk, then starts the
 * installer and stops. Unless "isSilent", a notification shows the percent. The "cancle_update"
 * broadcast cancels the download and stops the service.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    public static final String ACTION_CANCEL = "cancle_update";
    private static final String CHANNEL_ID = "app_update";
    /**
     * One id for the progress, failure and cancel notifications, so each one replaces the last.
     */
    private static final int NOTIFY_ID = 1001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread and read by the worker thread, so it is volatile.
     */
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private boolean downloading;
    private NotificationManager notificationManager;
    /** Null when the download is silent. */
    private NotificationCompat.Builder builder;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelDownload();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_CANCEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The app sends this broadcast itself, so other apps need not reach it.
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a download runs is ignored.
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        boolean isSilent = intent.getBooleanExtra("isSilent", false);
        UpdateVo updateVo = (UpdateVo) intent.getSerializableExtra("updateVo");
        // A missing or empty URL stops the service at once, and downloading stays false.
        if (TextUtils.isEmpty(downloadUrl)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Set before the thread starts, so a repeated start in the meantime is ignored.
        downloading = true;
        // Reset so that an earlier cancel in this same instance does not end the new download.
        cancelled = false;
        if (!isSilent) {
            showNotification(updateVo);
        }
        // getExternalCacheDir returns null when shared storage is unavailable; the internal cache
        // is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The name is fixed, so each download overwrites the file left by the previous one.
        final File apkFile = new File(dir, "update.apk");
        new Thread(() -> download(downloadUrl, apkFile), TAG).start();
        return START_NOT_STICKY;
    }

    /** Runs on the background thread; the result goes back to the main thread. */
    private void download(String downloadUrl, File apkFile) {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Published so that cancelDownload and onDestroy can disconnect it from the main
            // thread.
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 is raised as an IOException, which leaves ok false.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown; then no progress is posted and
            // the size is not checked.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                int n;
                // cancelled is checked before each read. A disconnect from another thread makes a
                // blocked read throw, which ends up in the catch.
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The product is computed as a long. For example, 4096 of 8192 bytes gives
                        // 50; posting only on change limits the posts to at most 101.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(() -> updateProgress(percent));
                        }
                    }
                }
            }
            // For example, with a total of 1000 and a stream that ends at 900, ok is false and the
            // file is deleted.
            ok = !cancelled && (total <= 0 || done == total);
        } catch (IOException e) {
            LogUtils.d(TAG, "download failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared so that a later cancel does not touch a finished connection.
            connection = null;
        }
        final boolean success = ok;
        mainHandler.post(() -> onDownloadEnd(success, apkFile));
    }

    private void onDownloadEnd(boolean success, File apkFile) {
        downloading = false;
        // cancelled is also set by onDestroy, so a result that arrives after the stop only deletes
        // the file.
        if (cancelled) {
            // cancelDownload already removed the notification and stopped the service.
            apkFile.delete();
            return;
        }
        if (success) {
            notificationManager.cancel(NOTIFY_ID);
            CommonUtil.installApkByPath(this, apkFile.getAbsolutePath());
        } else {
            apkFile.delete();
            if (builder != null) {
                // setProgress(0, 0, false) hides the bar and the notification becomes dismissable.
                // A silent download fails with no notification.
                builder.setContentText("下载失败").setOngoing(false).setAutoCancel(true).setProgress(0, 0, false);
                notificationManager.notify(NOTIFY_ID, builder.build());
            }
        }
        stopSelf();
    }

    private void cancelDownload() {
        // Set first, so the read loop and any pending updateProgress calls stop before the
        // notification is removed.
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        notificationManager.cancel(NOTIFY_ID);
        stopSelf();
    }

    private void showNotification(UpdateVo updateVo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26. Creating the same id again does not make a second
            // channel.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        String title = updateVo != null && !TextUtils.isEmpty(updateVo.versionName)
                ? "新版本 " + updateVo.versionName : "新版本";
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setContentText("下载中 0%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void updateProgress(int percent) {
        // Progress posts queued before a cancel can still run afterward; this check keeps them
        // from bringing back the removed notification.
        if (builder == null || cancelled) {
            return;
        }
        builder.setContentText("下载中 " + percent + "%").setProgress(100, percent, false);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        if (downloading) {
            // Stopped while the download runs: end it and drop its notification.
            notificationManager.cancel(NOTIFY_ID);
        }
        // Ends a running read loop and makes its later onDownloadEnd take the cancelled branch.
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
