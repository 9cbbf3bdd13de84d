/*
 * Forwards list row clicks to ArticleListFragment.openItem with the clicked position; the
 * load-more row maps to a null item there and so opens nothing.
 */
package org.dorvonor.ssr;

import android.view.View;
import android.widget.AdapterView;

final class ArticleItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final ArticleListFragment fragment;

	ArticleItemClickListener(ArticleListFragment articlelistfragment)
	{
		fragment = articlelistfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.openItem(position);
	}
}
