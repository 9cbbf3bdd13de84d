/*
 * Forwards drawer list clicks to NavigationDrawerFragment.selectItem with the clicked position;
 * the view and id arguments are ignored.
 */
package org.dorvonor.ssr;

import android.view.View;
import android.widget.AdapterView;

final class NavigationItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final NavigationDrawerFragment fragment;

	NavigationItemClickListener(NavigationDrawerFragment navigationdrawerfragment)
	{
		fragment = navigationdrawerfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.selectItem(position);
	}
}
