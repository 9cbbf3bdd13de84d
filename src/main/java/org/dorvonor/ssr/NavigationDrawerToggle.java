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
		fragment = navigationdrawerfragment;
		super(activity, drawerlayout, drawerImage, openDescription, closeDescription);
	}

	/**
	 * Nothing beyond the superclass call happens unless e() is true. The learned flag is stored in
	 * memory and in default preferences once, so later opens skip the write.
	 */
	@Override
	public final void a(View view)
	{
		super.a(view);
		if (!fragment.e())
		{
			return;
		}
		if (!fragment.drawerLearned)
		{
			fragment.markDrawerLearned();
			PreferenceManager.getDefaultSharedPreferences(fragment.c()).edit().putBoolean("navigation_drawer_learned", true).apply();
		}
		fragment.c().c();
	}

	/**
	 * Only adds the c().c() call on top of the superclass, under the same e() guard as a(View).
	 */
	@Override
	public final void b(View view)
	{
		super.b(view);
		if (!fragment.e())
		{
			return;
		} else
		{
			fragment.c().c();
			return;
		}
	}
}
