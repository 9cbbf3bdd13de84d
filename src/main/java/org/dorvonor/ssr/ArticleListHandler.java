/*
 * Runs on the fragment's looper and stops the refresh indicator for every message. It then passes
 * the list from message 1 to showItems, or null for any other code so the adapter reports a
 * failure.
 */
package org.dorvonor.ssr;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ArticleListHandler extends Handler
{

	final ArticleListFragment fragment;

	ArticleListHandler(ArticleListFragment articlelistfragment)
	{
		super();
		fragment = articlelistfragment;
	}

	@Override
	public final void handleMessage(Message message)
	{
		fragment.refreshLayout.setRefreshing(false);
		switch (message.what)
		{
		case 1:
			fragment.showItems((List) message.obj);
			return;
		default:
			fragment.showItems(null);
			return;
		}
	}
}
