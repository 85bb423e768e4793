/*
 * Shows a single ongoing download-progress notification. The constructor creates a low-importance
 * channel where the platform needs one and prepares a builder titled with the description.
 * updateProgress rebuilds and reposts the notification under a fixed id, and cancel removes it.
 */
package com.elbedex.farmgame.ui.coral;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * 珊瑚应用下载进度通知
 */
class CoralNotificationHelper {
    private static final String CHANNEL_ID = "coral_download";
    /**
     * A fixed id means every update replaces the same notification and cancel finds it.
     */
    private static final int NOTIFICATION_ID = 1030;

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    CoralNotificationHelper(Context context, String desc) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (O). Creating a channel that already
        // exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用下载", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps repeated progress posts from alerting again. An empty description
        // falls back to the 正在下载 title.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(TextUtils.isEmpty(desc) ? "正在下载" : desc)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    void updateProgress(int progress) {
        // progress is a percentage of a fixed maximum of 100. For example, 42 fills the bar to 42%
        // and reads 已下载 42%.
        builder.setProgress(100, progress, false).setContentText("已下载 " + progress + "%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
