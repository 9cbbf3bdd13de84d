package org.dorvonor.ssr;

/**
 * Runs drawerToggle.syncState() later on whatever thread or queue this is posted to.
 */
final class NavigationRunnable
	implements Runnable
{

	final NavigationDrawerFragment fragment;

	NavigationRunnable(NavigationDrawerFragment navigationdrawerfragment)
	{
		fragment = navigationdrawerfragment;
	}

	@Override
	public final void run()
	{
		fragment.drawerToggle.syncState();
	}
}
