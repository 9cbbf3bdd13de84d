/*
 * Background thread that asks DataCenter, built with the activity's context, for tags and reports
 * to SplashHandler: message 1 when requestTags returns non-null, 0 when it returns null.
 */
package org.dorvonor.ssr;

import org.dorvonor.ssr.data.DataCenter;

final class TagLoadThread extends Thread
{

	final SplashActivity activity;

	TagLoadThread(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	@Override
	public final void run()
	{
		if (DataCenter.getInstance(activity.context).requestTags() == null)
		{
			activity.handler.sendEmptyMessage(0);
			return;
		} else
		{
			activity.handler.sendEmptyMessage(1);
			return;
		}
	}
}
