package org.dorvonor.update;

import com.google.gson.JsonObject;

import org.dorvonor.ProxyManager;
import org.dorvonor.config.AppConfig;
import org.dorvonor.util.ApkDownloader;

public final class UpdateCheckThread extends Thread {
	
	final UpdateManager manager;

	public UpdateCheckThread(UpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		// check update
		JsonObject jInfo = ApkDownloader.fetchAppInfo(
				ProxyManager.getInstance());
		if (jInfo == null) {
			manager.downloadHandler.sendEmptyMessage(1);
		} else {
			int version = jInfo.get(ApkDownloader.VERSION_CODE_KEY).getAsInt();
			String filename = jInfo.get(ApkDownloader.FILENAME_KEY).getAsString();
			String versionName = jInfo.get(ApkDownloader.VERSION_NAME_KEY).getAsString();
			String sha2 = jInfo.get(ApkDownloader.SHA256_KEY).getAsString();
			
			AppConfig.getInstance().latestVersionCode = version;
			AppConfig.getInstance().latestVersionName = versionName;
			AppConfig.getInstance().apkFileName = filename;
			AppConfig.getInstance().apkSha256 = sha2;

			if (version != AppConfig.getInstance().currentVersionCode) {
				// user can choose whether download new version or not
				// using alert dialog and callback
				if (manager.autoUpdate != null && manager.autoUpdate.equals("1")) {
					// show alert dialog
		        	manager.dialogHandler.sendEmptyMessage(0);
					
					// download apk
					ApkDownloader.downloadApk(
							filename, 
							new UpdateDownloadListener(this));
				} else {
					manager.downloadHandler.sendEmptyMessage(1);
				}
			} else {
				// send message to notify no new version found
	        	manager.downloadHandler.sendEmptyMessage(1);
			}
		}
	}
}
