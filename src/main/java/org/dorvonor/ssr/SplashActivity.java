/*
 * Startup screen. onCreate starts ProxyManager, initialises AppConfig and runs an update check,
 * and every update outcome (no update, aborted, deferred, failed download or a returning activity
 * result) leads to loadTags. TagLoadThread fetches tags off the UI thread and posts to
 * SplashHandler, which opens SSRActivity on success or shows the retry button on failure. Back
 * presses exit only from the error state, and only with two presses within two seconds.
 */
package org.dorvonor.ssr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;

import org.dorvonor.ProxyManager;
import org.dorvonor.download.AnimRes;
import org.dorvonor.download.IdRes;
import org.dorvonor.download.LayoutRes;
import org.dorvonor.config.AppConfig;
import org.dorvonor.update.UpdateCallbacks;
import org.dorvonor.update.UpdateCheckThread;
import org.dorvonor.update.UpdateManager;

public class SplashActivity extends android.support.v7.app.ActionBarActivity implements UpdateCallbacks
{
	public String TAG;
	/**
	 * Set in onCreate before the update check starts, because TagLoadThread reads it.
	 */
	Context context;
	Handler handler;
	/**
	 * True for two seconds after the first back press; ExitTimerTask clears it.
	 */
	boolean exiting;

	public SplashActivity()
	{
		TAG = "SplashActivity";
		exiting = false;
	}

	private void loadTags()
	{
		(new TagLoadThread(this)).start();
	}

	/**
	 * finish removes the splash from the back stack, so pressing back in SSRActivity does not
	 * return here.
	 */
	protected final void openMainActivity()
	{
		startActivity(new Intent(this, SSRActivity.class));
		overridePendingTransition(AnimRes.push_left_in, android.R.anim.fade_out);
		finish();
	}

	protected final void showLoadError()
	{
		findViewById(IdRes.loadingBar).setVisibility(View.INVISIBLE);
		findViewById(IdRes.reload).setVisibility(View.VISIBLE);

		Toast.makeText(this, "网络异常请点击重试", Toast.LENGTH_SHORT).show();
	}

	public final void retryLoad()
	{
		findViewById(IdRes.loadingBar).setVisibility(View.VISIBLE);
		findViewById(IdRes.reload).setVisibility(View.INVISIBLE);
		loadTags();
	}

	@Override
	public final void onDownloadFailed()
	{
		loadTags();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		onUpdateDeferred();
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while the reload button is hidden. Once it shows, the first press arms
		// exiting, and a second press within 2000 ms exits and stops ProxyManager.
		if (findViewById(IdRes.reload).getVisibility() != View.INVISIBLE)
			if (exiting)
			{
				super.onBackPressed();
				ProxyManager.getInstance().stop();
			} else
			{
				exiting = true;
				Toast.makeText(this, "再按一次退出客户端", Toast.LENGTH_SHORT).show();
				ExitTimerTask exittimertask = new ExitTimerTask(this);
				(new Timer()).schedule(exittimertask, 2000L);
			}
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(LayoutRes.splash);
		ProxyManager.getInstance().start(this);
		context = this;
		// Created here on the UI thread, so TagLoadThread's messages are handled there.
		handler = new SplashHandler(this);
		AppConfig.getInstance().init(this);
		findViewById(IdRes.reload).setOnClickListener(new SplashRetryClickListener(this));
		new UpdateCheckThread(new UpdateManager(this, this)).start();
	}

	@Override
	public final void onNoUpdate()
	{
		loadTags();
	}

	@Override
	public final void onUpdateAborted()
	{
		loadTags();
	}

	@Override
	public final void onUpdateDeferred()
	{
		loadTags();
	}
}
