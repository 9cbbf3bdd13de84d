/*
 * Timer task that clears SplashActivity.exiting, ending the double-back-to-exit window; it runs on
 * the Timer's thread.
 */
package org.dorvonor.ssr;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask
{

	final SplashActivity activity;

	ExitTimerTask(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	@Override
	public final void run()
	{
		activity.exiting = false;
	}
}
