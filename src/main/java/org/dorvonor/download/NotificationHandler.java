package org.dorvonor.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import org.dorvonor.ssr.SSRActivity;

final class NotificationHandler extends Handler {
	
	private Context context;
	final FBDownloadService service;

	public NotificationHandler(FBDownloadService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
        this.context = context;
    }

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null) {
			return;
		}
		
		// set action
		Intent intent = new Intent(context, SSRActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 111, intent, 0);
		
		// create notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(service.service);

		switch(msg.what) {
		default:
			builder.setContentIntent(pi);
			NotificationCompat.Builder failedBuilder = builder
					.setSmallIcon(android.R.drawable.stat_sys_warning)
					.setTicker("")
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);
			failedBuilder.mContentTitle = "自由浏览";
			failedBuilder.mContentText = "下载失败";
			service.notification = failedBuilder.build();
			break;
		case 0:
			builder.setContentIntent(pi);
			NotificationCompat.Builder doneBuilder = builder
					.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setTicker("")
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);
			doneBuilder.mContentTitle = "自由浏览";
			doneBuilder.mContentText = "下载完成";
			service.notification = doneBuilder.build();
			break;
		}

		// show notification
		service.notificationManager.notify(111, service.notification);
	}
}
