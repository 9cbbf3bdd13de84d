package org.dorvonor.config;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version and name, and what the backend says of the latest APK.
 */
public final class AppConfig {
	private static AppConfig instance;

	public int currentVersionCode;
	public String appName;
	public String autoUpdate;
	public int latestVersionCode;
	public String latestVersionName;
	public String apkFileName;
	public String apkSha256;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/** Reads the version code and label of the installed package. */
	public void init(Context context) {
		try {
			currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
