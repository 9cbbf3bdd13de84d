package org.dorvonor.ssr;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class NavigationDrawerToggle extends ActionBarDrawerToggle
{

	final NavigationDrawerFragment fragment;

	NavigationDrawerToggle(NavigationDrawerFragment navigationdrawerfragment, Activity activity, DrawerLayout drawerlayout, int drawerImage, int openDescription, int closeDescription)
	{
		super(activity, drawerlayout, drawerImage, openDescription, closeDescription);
		fragment = navigationdrawerfragment;
	}

	/**
	 * Nothing beyond the superclass call happens unless isAdded() is true. The learned flag is stored in
	 * memory and in default preferences once, so later opens skip the write.
	 */
	@Override
	public final void onDrawerOpened(View view)
	{
		super.onDrawerOpened(view);
		if (!fragment.isAdded())
		{
			return;
		}
		if (!fragment.drawerLearned)
		{
			fragment.markDrawerLearned();
			PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
		}
		fragment.getActivity().supportInvalidateOptionsMenu();
	}

	/**
	 * Only adds the supportInvalidateOptionsMenu() call on top of the superclass, under the same isAdded() guard as onDrawerOpened.
	 */
	@Override
	public final void onDrawerClosed(View view)
	{
		super.onDrawerClosed(view);
		if (!fragment.isAdded())
		{
			return;
		} else
		{
			fragment.getActivity().supportInvalidateOptionsMenu();
			return;
		}
	}
}
