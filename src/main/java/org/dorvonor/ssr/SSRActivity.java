package org.dorvonor.ssr;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Timer;

import org.dorvonor.download.IdRes;
import org.dorvonor.download.LayoutRes;
import org.dorvonor.ssr.data.DataCenter;

/**
 * Main screen: the drawer of tags and the articles of the chosen tag, refreshed by a timer.
 */
public class SSRActivity extends ActionBarActivity
{
	static final long UPDATE_PERIOD_MS = 10 * 60 * 1000L;
	private Timer timer;
	private int position = -1;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		DataCenter.getInstance(this);
		setContentView(LayoutRes.main);
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(IdRes.navigation_drawer);
		drawer.setUp((DrawerLayout) findViewById(IdRes.drawer_layout));
		timer = new Timer();
		timer.schedule(new SSRUpdateTask(this), UPDATE_PERIOD_MS, UPDATE_PERIOD_MS);
	}

	@Override
	protected void onDestroy()
	{
		timer.cancel();
		super.onDestroy();
	}

	/** Shows the articles of the tag at position and asks the backend for its newest ones. */
	final void onTagSelected(int position)
	{
		this.position = position;
		ArticleListFragment fragment = ArticleListFragment.newInstance(position);
		getSupportFragmentManager().beginTransaction().replace(IdRes.container, fragment).commit();
		DataCenter.getInstance().getItems(DataCenter.getInstance().getTags().get(position), fragment, true);
	}

	/** On the timer's thread: the shown tag asks for new articles, without the start notice. */
	final void onTimerTick()
	{
		int shown = position;
		if (shown >= 0)
			DataCenter.getInstance().getItems(DataCenter.getInstance().getTags().get(shown),
					ArticleListFragment.newInstance(shown), false);
	}
}
