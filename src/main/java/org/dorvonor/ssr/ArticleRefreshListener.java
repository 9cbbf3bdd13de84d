/*
 * Pull-to-refresh callback bound to one tag: it asks DataCenter for that tag's items with the
 * fragment as listener and a true flag, so the results come back through
 * ArticleListFragment.updateItems.
 */
package org.dorvonor.ssr;

import com.baoyz.widget.PullRefreshLayout;

import org.dorvonor.ssr.data.DataCenter;

final class ArticleRefreshListener
	implements PullRefreshLayout.OnRefreshListener
{

	final ArticleListFragment fragment;
	final String tag;

	ArticleRefreshListener(ArticleListFragment articlelistfragment, String tag)
	{
		fragment = articlelistfragment;
		this.tag = tag;
	}

	@Override
	public final void onRefresh()
	{
		DataCenter.getInstance().getItems(tag, fragment, true);
	}
}
