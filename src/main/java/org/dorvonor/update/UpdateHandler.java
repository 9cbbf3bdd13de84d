package org.dorvonor.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.dorvonor.config.AppConfig;
import org.dorvonor.util.ApkDownloader;

final class UpdateHandler extends Handler {
	
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		super();
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: // download succeeded
			// install apk
			String apkFilePath = ApkDownloader.toLocalPath(AppConfig.getInstance().apkFileName);
			File file = new File(apkFilePath);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			manager.activity.startActivityForResult(installIntent, 1);
			break;
		case 1: // no new version
			manager.callbacks.onNoUpdate();
			break;
		case 2: // download failed
			manager.callbacks.onDownloadFailed();
			break;
		case 3: // download aborted
			manager.callbacks.onUpdateAborted();
			break;
		}
	}
	
}
