/*
 * Shows the article list for one tag, chosen by position in DataCenter's tag list, inside a
 * pull-to-refresh layout. On first view it attaches an ArticleAdapter and starts a
 * CacheLoadThread, and pull-to-refresh asks DataCenter for fresh items with this fragment as
 * listener. Both paths end in updateItems, which posts to ArticleListHandler so that showItems
 * runs on the UI thread and feeds the adapter. Tapping a row stores its Item in DataCenter and
 * opens ContentActivity.
 */
package org.dorvonor.ssr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.dorvonor.download.AnimRes;
import org.dorvonor.download.IdRes;
import org.dorvonor.download.LayoutRes;
import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.ItemsUpdateListener;
import org.dorvonor.ssr.data.obj.Item;

public final class ArticleListFragment extends Fragment implements
		ItemsUpdateListener
{
	private static String TAG = "PlaceholderFragment";
	/**
	 * Holds one fragment per position for the life of the process, so newInstance returns the same
	 * instance when a position repeats.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, ArticleListFragment> fragments = new HashMap();

	public static ArticleListFragment newInstance(int position)
	{
		ArticleListFragment fragment;
		if (fragments.containsKey(position))
		{
			fragment = fragments.get(position);
		} else
		{
			fragment = new ArticleListFragment(position);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	private ListView listView;
	private int position;

	private Handler handler;
	PullRefreshLayout refreshLayout;

	@SuppressLint("HandlerLeak")
	private ArticleListFragment(int position)
	{
		this.position = position;
		handler = new ArticleListHandler(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = null;
		// With no container nothing is inflated and null is returned, leaving listView and
		// refreshLayout unset.
		if (container != null)
		{
			rootView = inflater.inflate(LayoutRes.fragment_main, container, false);
			listView = ((ListView) rootView.findViewById(IdRes.articles));
			String tag = DataCenter.getInstance().getTags()
					.get(position);
			// The adapter, click listener and cache load are set up only when the list has no
			// adapter yet.
			if (listView.getAdapter() == null)
			{
				ArticleAdapter articleadapter = new ArticleAdapter(this, tag);
				listView.setAdapter(articleadapter);
				listView.setOnItemClickListener(new ArticleItemClickListener(
						this));
				(new CacheLoadThread(tag, this)).start();
			}
			refreshLayout = ((PullRefreshLayout) rootView
					.findViewById(IdRes.swipeRefreshLayout));
			refreshLayout.settagName(DataCenter.getInstance()
					.getTags().get(position));
			refreshLayout.setOnRefreshListener(new ArticleRefreshListener(this,
					tag));
			// The refresh indicator starts on and is turned off when ArticleListHandler handles
			// the next result.
			refreshLayout.setRefreshing(true);
		}
		return rootView;
	}

	/**
	 * A null list is passed straight through, so the adapter reports a network failure.
	 */
	public final void showItems(List<Item> items)
	{
		refreshLayout.setRefreshing(false);
		((ArticleAdapter) listView.getAdapter()).addItems(items);
	}

	/**
	 * Calling notifyDataSetChanged after opening the item lets the row redraw, for example with
	 * its read-state typeface.
	 */
	protected final void openItem(int position)
	{
		Object obj = ((ArticleAdapter) listView.getAdapter()).getItem(position);
		if (obj != null)
		{
			DataCenter.getInstance().setCurrentItem((Item) obj);
			getActivity().startActivity(new Intent(getActivity(), ContentActivity.class));
			((ArticleAdapter) listView.getAdapter()).notifyDataSetChanged();
			getActivity().overridePendingTransition(AnimRes.push_left_in,
					android.R.anim.fade_out);
		}
	}

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void startRequest()
	{
		// Before a first load into an empty list, a long toast asks the user to wait; the null
		// checks cover calls made before onCreateView.
		if (listView != null
				&& listView.getAdapter().getCount() == 0)
			Toast.makeText(getActivity(), "首次加载文章，请耐心等待",
					Toast.LENGTH_LONG).show();
		if (refreshLayout != null)
			refreshLayout.setRefreshing(true);
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final void updateItems(List<Item> items)
	{
		// A null result is sent as message 0, which ArticleListHandler turns into showItems(null).
		if (items != null)
			handler.sendMessage(Message.obtain(handler, 1, items));
		else
			handler.sendEmptyMessage(0);
	}
}
