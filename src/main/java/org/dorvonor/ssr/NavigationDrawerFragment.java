package org.dorvonor.ssr;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.dorvonor.R;
import org.dorvonor.download.StringRes;
import org.dorvonor.ssr.data.DataCenter;

/**
 * The drawer that lists the tags. It opens by itself until the user has opened it once.
 */
public final class NavigationDrawerFragment extends Fragment
{
	boolean drawerLearned;
	NavigationDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private int position;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity())
				.getBoolean("navigation_drawer_learned", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		listView = new ListView(getActivity());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1,
				DataCenter.getInstance().getTags()));
		listView.setOnItemClickListener(new NavigationItemClickListener(this));
		return listView;
	}

	final void setUp(DrawerLayout drawerLayout)
	{
		this.drawerLayout = drawerLayout;
		drawerToggle = new NavigationDrawerToggle(this, getActivity(), drawerLayout, R.drawable.ic_drawer,
				StringRes.navigation_drawer_open, StringRes.navigation_drawer_close);
		selectItem(position);
		if (!drawerLearned)
			drawerLayout.openDrawer(GravityCompat.START);
		drawerLayout.post(new NavigationRunnable(this));
		drawerLayout.setDrawerListener(drawerToggle);
	}

	final void markDrawerLearned()
	{
		drawerLearned = true;
	}

	final void selectItem(int position)
	{
		this.position = position;
		listView.setItemChecked(position, true);
		if (drawerLayout != null)
			drawerLayout.closeDrawer(GravityCompat.START);
		((SSRActivity) getActivity()).onTagSelected(position);
	}
}
