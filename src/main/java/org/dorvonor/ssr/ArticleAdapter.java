/*
 * Backs the article ListView for one tag. It merges incoming Item lists into an in-memory list,
 * dropping any whose RSS item id is already present, then sorts the list, caches it through
 * DataCenter and shows a toast with the number added. Background results reach the adapter through
 * updateItems, which posts them to ArticleAdapterHandler so that addItems runs on the handler's
 * thread. Past six items, getView draws an extra trailing row. When that row is drawn with ten or
 * more items, it asks DataCenter for items older than the last one and passes this adapter as the
 * listener, so more articles load as the user scrolls.
 */
package org.dorvonor.ssr;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dorvonor.download.IdRes;
import org.dorvonor.download.LayoutRes;
import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.ItemsUpdateListener;
import org.dorvonor.ssr.data.obj.Item;
import org.dorvonor.util.StreamUtil;

public final class ArticleAdapter extends BaseAdapter
	implements ItemsUpdateListener
{
	private String TAG;
	/**
	 * The displayed articles, read by getCount, getItem and getView; in this code only addItems
	 * changes it.
	 */
	private List<Item> items;
	private ArticleListFragment fragment;
	private Handler handler;
	/**
	 * Feed tag that keys both the cache write and the paging request.
	 */
	private String tag;

	@SuppressLint("HandlerLeak")
	public ArticleAdapter(ArticleListFragment fragment, String tag)
	{
		TAG = "SSRAdapter";
		items = new ArrayList();
		this.fragment = fragment;
		this.tag = tag;
		// Created on the constructing thread, so messages from updateItems are handled on that
		// thread's looper.
		handler = new ArticleAdapterHandler(this);
	}

	public final void addItems(List<Item> list)
	{
		String message = null;
		// A null list reports a network failure and an empty list reports that there are no more
		// articles; neither changes the list or the cache.
		if (list != null) if (list.size() == 0)
			message = "没有更多文章";
		else
		{
			boolean changed = false;
			int addedCount = 0;
			// The first fill takes the incoming list as is, without checking it for duplicates
			// within itself.
			if (items.size() == 0)
			{
				items.addAll(list);
				addedCount = items.size();
				changed = true;
			} else
			{
				// Each incoming item is compared by RSS_ITEM_ID against every current item, and
				// the scan runs to the end even after a match.
				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					Item item = (Item) iterator.next();

					boolean exists = false;
					Iterator iterator1 = items.iterator();

					do
					{


						if (!iterator1.hasNext())
						{

							if (!exists)
							{
								changed = true;
								// An item newer than the current head goes to the front, otherwise
								// to the end. For example, with a head PUBDATE of 100, an incoming
								// 150 goes in at index 0 and an incoming 90 is appended; the sort
								// below reorders the list either way.
								if (item.getPUBDATE() > items.get(0).getPUBDATE())
								{
									items.add(0, item);
								} else
								{
									items.add(item);
								}
								addedCount++;
							}
							break;
						}

						Item item1 = (Item) iterator1.next();
						if (item.getRSS_ITEM_ID().equals(item1.getRSS_ITEM_ID()))
						{
							exists = true;
						}
					} while (true);
				}

			}
			// Sorting, the cache write and the redraw happen only when at least one item was
			// added.
			if (changed)
			{
				if (TAG != null)
				{
					Collections.sort(items);
				}
				if (DataCenter.getInstance() != null)
				{
					DataCenter.getInstance().saveCache(tag, items);
				}
				notifyDataSetChanged();
			}
			// For example, three new items produce a toast carrying the count 3.
			if (addedCount == 0)
				message = "没有更多文章";
			else
				message = (new StringBuilder("成功加载")).append(addedCount).append("篇文章")
						.toString();
		} else
		{
			message = "网络异常，文章更新失败";
		}
		// The toast appears only while the fragment is visible.
		if (fragment.isVisible() && message != null)
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final int getCount()
	{
		// Above six items, one extra position is reported for the load-more row, so 7 items give a
		// count of 8; getItem returns null for that position.
		if (items.size() > 6)
			return items.size() + 1;
		else
			return items.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return i < items.size() ? items.get(i) : null;
	}

	@Override
	public final long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, so every call inflates a fresh row.
		View view = null;
		LayoutInflater layoutinflater = LayoutInflater.from(parent.getContext());
		if (position < items.size())
		{
			Item item = items.get(position);

			// Rows with a thumbnail use the icon layout and load the image through ImageLoader;
			// other rows use the no-icon layout.
			if (item.getTHUMBNAIL() != null)
			{
				view = layoutinflater.inflate(LayoutRes.list_item_item, null);
			} else
			{
				view = layoutinflater.inflate(LayoutRes.list_item_item_noicon, null);
			}
			TextView texttitle = (TextView) view
					.findViewById(IdRes.SubscriptionTitle);
			String dateText = StreamUtil.formatUnixTime(item.getPUBDATE(),
					"yyyy-MM-dd HH:mm");

			// The subtitle is the formatted publish time, with " by " and the author appended only
			// when the author is non-empty.
			if (item.getAUTHOR() != null && item.getAUTHOR().length() > 0)
			{
				StringBuilder sb = new StringBuilder();
				dateText = sb.append(dateText).append(" by ").append(item.getAUTHOR()).toString();
			}
			texttitle.setText(dateText);
			TextView textview1 = (TextView) view.findViewById(IdRes.Title);
			TextView textview2 = (TextView) view
					.findViewById(IdRes.description);
			textview1.setText(item.getTITLE());
			// Read status is looked up by title, and unread titles are shown in bold.
			boolean readStatus = DataCenter.getInstance().getReadStatus(
					item.getTITLE());
			if (readStatus)
				textview1.setTypeface(null, Typeface.NORMAL);
			else
				textview1.setTypeface(null, Typeface.BOLD);
			textview2.setText(item.getSUMMARY());

			if (item.getTHUMBNAIL() != null)
			{
				ImageView itemstate = (ImageView) view
						.findViewById(IdRes.ItemState);

				ImageLoader.getInstance().displayImage(item.getTHUMBNAIL(), itemstate);
			}
		} else
		{
			// This is the trailing row. With ten or more items, drawing it requests items older
			// than the last item's PUBDATE, and they come back through updateItems. With seven to
			// nine items the row is shown but requests nothing.
			view = layoutinflater.inflate(LayoutRes.request_more, null);
			if (items.size() >= 10)
			{
				Item item1 = items.get(items.size() - 1);
				DataCenter.getInstance().getItems(tag, item1.getPUBDATE(),
						this);
			}
		}
		return view;
	}

	@Override
	public final void startRequest()
	{
	}

	/**
	 * May be called off the UI thread; message code 1 carries the list to ArticleAdapterHandler,
	 * which calls addItems.
	 */
	@Override
	public final void updateItems(List<Item> items)
	{
		handler.sendMessage(Message.obtain(handler, 1, items));
	}
}
