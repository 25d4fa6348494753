/*
 * Android Service that hosts the export binder and turns its events into a foreground notification
 * and into media registration and analytics. onBind creates a single binder and subscribes the
 * service to it. A reset puts the service in the foreground, progress updates repost the same
 * notification, and finish or error leave the foreground and stop the service. The notification's
 * cancel button sends a broadcast carrying a per-instance token, and the receiver stops the export
 * only when that token matches.
 */
package com.pritetia.mobile.Export.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import analytics.Analytics;

import com.pritetia.mobile.Export.Interfaces.ExportEventHandler;
import com.pritetia.mobile.Export.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class ExportService extends Service implements ExportEventHandler {

    private ExportBinder binder;

    private Notification.Builder notificationBuilder;

    /**
     * Random per service instance; only broadcasts built by this instance's buildNotification
     * carry it.
     */
    private final String cancelToken = UUID.randomUUID().toString();

    // set once an error was reported: the stop that follows it is not the user's
    private boolean exportFailed = false;

    @Override
    public void onCreate() {
        notificationBuilder = new Notification.Builder(getApplicationContext());
        registerReceiver(stopReceiver, new IntentFilter("ACTION_NOTIFICATION_ON_CLICK_CANCEL_BUTTON"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created once, so later binds get the same export and the service is
        // registered as a handler only once.
        if (binder == null) {
            binder = new ExportBinder();
            binder.registerEventHandler(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stopReceiver);
        if (binder != null) {
            binder.unregisterEventHandler(this);
        }
    }

    @Override
    public void onExportError(String error) {
        exportFailed = true;
        showError(error);
        finishService();
    }

    @Override
    public void onProgressUpdated(int progress, long position, long duration, int speed, int bitrate) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same notification id as startForeground, so the foreground notification is
        // replaced rather than a second one added.
        notificationManager.notify(27128, buildNotification(progress));
    }

    @Override
    public void onExportReset() {
        startForeground(27128, buildNotification(0));
    }

    @SuppressLint("NewApi")
    @Override
    public void onExportFinished() {
        String filepath = binder.getOutputPath();
        // On a normal finish, pending writes are flushed with sync, then the file is registered
        // with the media store and announced to media scanners. On a cancelled export, the partial
        // file is deleted.
        if (!binder.isCancelled()) {
            try {
                Runtime.getRuntime().exec("sync");
            } catch (IOException e) {
                e.printStackTrace();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filepath);
            // from Android 10 on the media store refuses file paths: the scan below registers the file
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The scan runs on every Android version, covering Q and later where the insert above
            // is skipped.
            MediaScannerConnection.scanFile(this, new String[]{filepath}, null, null);

            Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(filepath)));
            sendBroadcast(intent);
            postCompleted();
        } else {
            new File(filepath).delete();
            // The user-stop message is skipped when an error already caused this stop.
            if (!exportFailed) {
                showError("Export has been stopped by user");
            }
        }
        finishService();
    }

    @Override
    public void onExportStarted() {
    }

    @Override
    public void onExportStopped() {

    }

    /**
     * Builds fresh RemoteViews on each call but reuses one builder. The progress bar runs from 0
     * to 100. FLAG_UPDATE_CURRENT keeps the cancel intent's token extra current. getLaunchActivity
     * throws unless export was launched.
     */
    private Notification buildNotification(int progress) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_export);
        remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
        remoteViews.setTextViewText(R.id.labelSave, getResources().getText(R.string.export_notification_tooltip));
        remoteViews.setImageViewBitmap(R.id.iconBig, BitmapFactory.decodeResource(getResources(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_stat_onesignal_default : R.drawable.ic_notification));
        Intent cancelBroadcast = new Intent("ACTION_NOTIFICATION_ON_CLICK_CANCEL_BUTTON")
                .setPackage(getPackageName())
                .putExtra("cancelToken", cancelToken);
        PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 0, cancelBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonCancel, cancelIntent);
        PendingIntent onActivityClick = PendingIntent.getActivity(this, 0, new Intent(this, binder.getLaunchActivity()).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_UPDATE_CURRENT);
        return notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_stat_onesignal_default : R.drawable.ic_notification)
                .setContent(remoteViews)
                .setContentIntent(onActivityClick).build();
    }

    private void finishService() {
        // Passing true also removes the progress notification.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. binder.Stop throws
     * IllegalStateException if export was never launched.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent param) {
            if ("ACTION_NOTIFICATION_ON_CLICK_CANCEL_BUTTON".equals(param.getAction())
                    && cancelToken.equals(param.getStringExtra("cancelToken"))) {
                binder.Stop();
            }
        }
    };

    private void postCompleted() {
        Analytics.track(new Analytics.ExportScrExportFinish());
    }

    /**
     * Only records an analytics event; nothing is shown to the user here.
     */
    private void showError(String error) {
        Analytics.track(new Analytics.ExportScrExportError(error));
    }
}
