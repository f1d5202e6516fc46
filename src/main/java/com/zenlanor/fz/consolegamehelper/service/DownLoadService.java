/*
 * Downloads one APK from the URL given in the "request_url" extra, shows progress in notification
 * 2, then hands the file to the installer and stops. onStart builds the notification and starts
 * the request with this service as the error, progress and result listener. onProgress redraws the
 * notification, onResult installs the file and onError shows a toast; both of the last two stop
 * the service, and onDestroy cancels the notification.
 */
package com.zenlanor.fz.consolegamehelper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.http.ErrorListener;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.lib.http.HttpResponse;
import com.zenlanor.fz.consolegamehelper.lib.http.ProgressListener;
import com.zenlanor.fz.consolegamehelper.lib.http.ResultListener;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;
import com.zenlanor.fz.consolegamehelper.util.StoragePaths;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import java.io.File;

public class DownLoadService extends Service implements ErrorListener, ProgressListener, ResultListener {
    private Notification notification = null;

    private NotificationManager notificationManager = null;

    private static final String tag = DownLoadService.class.getName();

    /**
     * Set once a URL arrives and never cleared, so one instance downloads at most one file and
     * later starts are ignored.
     */
    private boolean downloadStarted = false;

    @Override
    public void onError(HttpRequest request, HttpResponse response) {
        ToolUtil.showToast(this, getResources().getString(R.string.download_failed));
        stopSelf();
    }

    @Override
    public final void onProgress(HttpResponse response, long current, long total) {
        // The bar uses the byte counts cast to int, and the title shows the whole percent, e.g.
        // 512 of 2048 bytes gives "25% ".
        notification.contentView.setProgressBar(R.id.notify_progresbar, (int) total, (int) current, false);
        notification.contentView.setTextViewText(R.id.notify_title, ((int) ((current * 100) / total)) + "% ");
        notificationManager.notify(2, notification);
        // At completion the notification is removed, before onResult installs the file.
        if (current >= total) {
            notificationManager.cancel(2);
        }
    }

    @Override
    public final void onResult(Object result, HttpResponse response) {
        File apkFile = (File) result;
        ToolUtil.installApk(this, apkFile);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancel(2);
            notificationManager = null;
        }
        notification = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (downloadStarted) {
            return;
        }
        // A restarted sticky service gets a null intent.
        String versionUrl = intent == null ? null : intent.getStringExtra("request_url");
        if (versionUrl != null) {
            downloadStarted = true;
        } else {
            return;
        }
        // The file name is derived from the URL, and any earlier file with that name is deleted so
        // the download starts fresh.
        String filePath = StoragePaths.downloadDir + ToolUtil.urlToFileName(versionUrl) + ".apk";
        (new File(filePath)).delete();
        // The download directory is created on first use, with any missing parents.
        if (!(new File(StoragePaths.downloadDir)).exists()) {
            (new File(StoragePaths.downloadDir)).mkdirs();
        }
        String notifyTitle = getResources().getString(R.string.downloading);
        notification = new Notification(android.R.drawable.stat_sys_download, notifyTitle, System.currentTimeMillis());
        notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.notify_content);
        notification.contentView.setProgressBar(R.id.notify_progresbar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.notify_title, notifyTitle);
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is shown at 0 progress before the request starts, so onProgress always
        // finds notification and notificationManager set.
        notificationManager.notify(2, notification);

        HttpRequest request = RequestFactory.createWithCallbacks(this, versionUrl, filePath, this, this, this);
        request.execute();
    }
}
