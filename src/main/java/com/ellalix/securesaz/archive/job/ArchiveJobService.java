package com.ellalix.securesaz.archive.job;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ellalix.securesaz.MainActivity;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ArchiveJob;
import unnamed.ArchivePreviewUi;
import unnamed.StringUtils;

/**
 * Foreground service that keeps the process alive while archive jobs run. JobStarter starts it
 * with each job and JobStopper stops it once no job is active; the work itself runs on the
 * activity's executors.
 */
public final class ArchiveJobService extends Service {
    /** Flags of the start intent: it carries none, and no extras. */
    public static final int NO_FLAGS = 0;
    public static final String CHANNEL_ID = "archive_jobs";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every start refreshes the notification with the jobs active at that moment.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        ArrayList names = new ArrayList();
        Iterator it = ArchivePreviewUi.getJobManager(this).getJobs().iterator();
        while (it.hasNext()) {
            ArchiveJob job = (ArchiveJob) it.next();
            if (!job.state.isTerminal()) {
                // The same short name the task list shows: the dedup key after its last '/' or ':'.
                String name = StringUtils.substringAfterLast(job.dedupKey, '/', job.dedupKey);
                names.add(StringUtils.substringAfterLast(name, ':', name));
            }
        }
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setOngoing(true);
        // The Notifications setting: with it off the notification shows no task progress.
        if (getSharedPreferences(MainActivity.PREFS, MODE_PRIVATE).getBoolean("premium_notifications", true)) {
            builder.setContentText(String.join(", ", names)).setProgress(0, 0, true);
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        startForeground(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
