/*
 * Click listener for the splash reload button; it calls retryLoad, which restores the loading bar
 * and starts another tag load.
 */
package org.dorvonor.ssr;

import android.view.View;

public final class SplashRetryClickListener
	implements android.view.View.OnClickListener
{

	final SplashActivity activity;

	public SplashRetryClickListener(SplashActivity splashactivity)
	{
		super();
		activity = splashactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.retryLoad();
	}
}
