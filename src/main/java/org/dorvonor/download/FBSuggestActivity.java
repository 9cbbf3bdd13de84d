package org.dorvonor.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.pursuer.reader.easyrss.analytics.EventTracker;

import org.dorvonor.config.AppConfig;

public class FBSuggestActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("自由浏览器下载器");
		EventTracker.getInstance().sendEvent("download", "download_FB", AppConfig.getInstance().apkFileName);
		startService(new Intent(this, FBDownloadService.class));
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
