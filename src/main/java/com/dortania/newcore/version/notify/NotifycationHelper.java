/*
 * Shows the update download as a progress notification, then turns it into a tap-to-install
 * notification and opens the installer for the downloaded apk. The constructor reads
 * VersionHelper.applicationContext, so that must be set first. setDownLoadAppProgress is called
 * repeatedly during the download, then downloadSuccess once, or cancle to remove the notification.
 */
package com.dortania.newcore.version.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dortania.core.R;
import com.dortania.newcore.patchmanager.util.Utils;
import com.dortania.newcore.version.VersionHelper;

import java.io.File;

/**
 * 下载通知：显示下载进度，下载完成后点击安装 apk
 */
public class NotifycationHelper {
    private static final String CHANNEL_ID = "app_update";
    /**
     * Every update reuses this id, so each notify replaces the same notification instead of adding
     * a new one.
     */
    private static final int NOTIFY_ID = 0x7570;

    private Context context;
    private String filePath;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public NotifycationHelper(int logoId, String filePath) {
        this.context = VersionHelper.applicationContext;
        this.filePath = filePath;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0, and low importance posts without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.update_notify_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the repeated progress updates from alerting again.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(logoId)
                .setContentTitle(Utils.getAppName(context))
                .setOnlyAlertOnce(true);
    }

    public void setDownLoadAppProgress(int percent) {
        // The maximum is 100, so percent is expected in 0..100; ongoing keeps the user from
        // swiping the notification away mid-download.
        builder.setProgress(100, percent, false)
                .setContentText(context.getString(R.string.update_notify_progress, percent))
                .setOngoing(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 下载完成：通知改为“点击安装”，并打开安装界面
     */
    public void downloadSuccess() {
        Intent intent = getInstallIntent();
        // A zero maximum and progress remove the bar, and the notification becomes dismissible and
        // cancels itself when tapped. FLAG_IMMUTABLE is required for pending intents from Android
        // 12.
        builder.setProgress(0, 0, false)
                .setContentText(context.getString(R.string.update_notify_success))
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(NOTIFY_ID, builder.build());
        context.startActivity(intent);
    }

    public void cancle() {
        notificationManager.cancel(NOTIFY_ID);
    }

    private Intent getInstallIntent() {
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file: URI cannot be passed to another app, so the file goes
            // through the FileProvider under this authority, which must match the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
