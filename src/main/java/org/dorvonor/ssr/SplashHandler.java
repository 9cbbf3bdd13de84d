/*
 * Runs on SplashActivity's UI thread: message 1 from TagLoadThread opens the main activity, and
 * any other code shows the load error and the retry button.
 */
package org.dorvonor.ssr;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler
{

	final SplashActivity activity;

	SplashHandler(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			activity.showLoadError();
			return;

		case 1:
			activity.openMainActivity();
			break;
		}
	}
}
