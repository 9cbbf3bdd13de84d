/*
 * Handler that passes item lists posted by ArticleAdapter.updateItems back into addItems on the
 * looper it was created on; it acts only on message code 1.
 */
package org.dorvonor.ssr;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ArticleAdapterHandler extends Handler
{

	final ArticleAdapter adapter;

	ArticleAdapterHandler(ArticleAdapter articleadapter)
	{
		super();
		adapter = articleadapter;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;

		case 1:
			adapter.addItems((List) message.obj);
			break;
		}
	}
}
