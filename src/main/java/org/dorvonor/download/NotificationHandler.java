package org.dorvonor.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ar;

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
		ar builder = new ar(service.service);

		switch(msg.what) {
		default:
			builder.d = pi;
			ar failedBuilder = builder
					.a(android.R.drawable.stat_sys_warning)
					.a("")
					.a(System.currentTimeMillis()).a();
			failedBuilder.b = "自由浏览";
			failedBuilder.c = "下载失败";
			service.notification = failedBuilder.b();
			break;
		case 0:
			builder.d = pi;
			ar doneBuilder = builder
					.a(android.R.drawable.stat_sys_download_done)
					.a("")
					.a(System.currentTimeMillis()).a();
			doneBuilder.b = "自由浏览";
			doneBuilder.c = "下载完成";
			service.notification = doneBuilder.b();
			break;
		}

		// show notification
		service.notificationManager.notify(111, service.notification);
	}
}
