/*
 * Background thread that reads one tag's cached items from DataCenter and passes whatever
 * getCacheItems returns, including null, straight to the listener. The listener must move the
 * result to the UI thread itself, as ArticleListFragment does with its handler.
 */
package org.dorvonor.ssr;

import java.util.List;

import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.ItemsUpdateListener;
import org.dorvonor.ssr.data.obj.Item;

final class CacheLoadThread extends Thread
{

	final String tag;
	final ItemsUpdateListener listener;

	CacheLoadThread(String tag, ItemsUpdateListener itemsupdatelistener)
	{
		super();
		this.tag = tag;
		listener = itemsupdatelistener;
	}

	@Override
	public final void run()
	{
		List<Item> list = DataCenter.getInstance().getCacheItems(tag);
		listener.updateItems(list);
	}
}
