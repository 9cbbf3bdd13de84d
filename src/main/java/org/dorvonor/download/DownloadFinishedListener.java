package org.dorvonor.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;

import org.dorvonor.update.DownloadListener;
import org.dorvonor.util.FileUtil;

final class DownloadFinishedListener implements DownloadListener {
	
	final FBDownloadService service;

	DownloadFinishedListener(FBDownloadService service) {
		this.service = service;
	}

	@Override
	public final void onDownloadFinished(boolean succeeded) {
		// send message to NotificationHandler
		Message msg = null;
		
		if (!succeeded) {
			msg = service.handler.obtainMessage(1);
		} else {
			msg = service.handler.obtainMessage(0);
			// install apk
			String apkFilePath = FileUtil.getFreeDir(true) + "fb.apk";
			File file = new File(apkFilePath);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.service.startActivity(installIntent);
		}
		
		service.handler.sendMessage(msg);
		
		// stop service
		service.stopSelf(service.startId);
	}
}
