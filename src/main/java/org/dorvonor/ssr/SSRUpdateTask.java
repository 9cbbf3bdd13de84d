/*
 * Timer task that calls SSRActivity.onTimerTick on the Timer's background thread each time it
 * fires.
 */
package org.dorvonor.ssr;

import java.util.TimerTask;

final class SSRUpdateTask extends TimerTask
{

	final SSRActivity activity;

	SSRUpdateTask(SSRActivity ssractivity)
	{
		super();
		activity = ssractivity;
	}

	@Override
	public final void run()
	{
		activity.onTimerTick();
	}
}
