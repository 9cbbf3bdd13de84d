package org.dorvonor.ssr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.dorvonor.ssr.data.DataCenter;
import org.dorvonor.ssr.data.obj.Item;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {
	static List<Item> items(int from, int to) {
		List<Item> list = new ArrayList<>();
		for (int i = from; i < to; i++) {
			list.add(new Gson().fromJson("{\"RSS_ITEM_ID\":\"id" + i + "\",\"TITLE\":\"t" + i + "\",\"PUBDATE\":" + i + "}", Item.class));
		}
		return list;
	}

	@Test
	public void addItemsSkipsKnownIdsPutsNewerFirstAndCountsFooterPastSix() {
		DataCenter.getInstance(RuntimeEnvironment.getApplication());
		ArticleAdapter adapter = new ArticleAdapter(ArticleListFragment.newInstance(0), "rules");
		adapter.addItems(items(1, 7));
		assertEquals(6, adapter.getCount());
		List<Item> batch = items(6, 8);
		adapter.addItems(batch);
		assertEquals(8, adapter.getCount());
		assertEquals("t7", ((Item) adapter.getItem(0)).getTITLE());
		assertNull(adapter.getItem(7));
		adapter.addItems(null);
		assertEquals(7, DataCenter.getInstance().getCacheItems("rules").size());
	}

	@Test
	public void pageLoadStateFollowsStartAndFinish() {
		DataCenter.getInstance(RuntimeEnvironment.getApplication()).setCurrentItem(
				new Gson().fromJson("{\"TITLE\":\"x\",\"URL\":\"about:blank\"}", Item.class));
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).create().get();
		ContentChromeClient client = new ContentChromeClient(activity, activity);
		client.onPageLoadStarted();
		assertEquals(true, activity.loading);
		client.onPageLoadFinished();
		assertEquals(false, activity.loading);
	}
}
