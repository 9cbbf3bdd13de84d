package org.dorvonor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import org.dorvonor.ssr.SSRActivity;
import org.dorvonor.util.ApkDownloader;
import org.dorvonor.util.ApkUrlRegistry;
import org.dorvonor.util.FileUtil;

public class FBDownloadService extends Service {
	
	FBDownloadService service;
	Notification notification;
	NotificationManager notificationManager;
	NotificationHandler handler;
	int startId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new NotificationHandler(this, Looper.myLooper(), this);
		
		// get a reference to notification manager
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		service = this;

		// set action
		Intent intent = new Intent(service, SSRActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(service, 111, intent, 0);

		// create notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
		builder.setContentIntent(contentIntent);
		NotificationCompat.Builder configuredBuilder = builder
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker("")
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);

		configuredBuilder.mContentTitle = "自由浏览";
		configuredBuilder.mContentText = "正在下载";
		notification = configuredBuilder.build();

		// show notification
		notificationManager.notify(111, notification);
		
		// download fb
		// pass callback to handle result
        ApkDownloader.startDownload(
        		ApkUrlRegistry.apkFilePath("fb"),
        		FileUtil.getFreeDir(true) + "fb.apk",
        		new DownloadFinishedListener(this));
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        return super.onStartCommand(intent, flags, startId);
    }
}
