package org.dorvonor;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.io.File;

import org.dorvonor.download.IdRes;
import org.dorvonor.host.BackendServer;
import org.dorvonor.ssr.SSRActivity;
import org.dorvonor.ssr.data.DataCenter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
	/** The article list once it shows count rows. */
	static ListView waitForList(SSRActivity activity, int count) throws InterruptedException {
		AppTest.idleUntil(() -> activity.findViewById(IdRes.articles) != null
				&& ((ListView) activity.findViewById(IdRes.articles)).getAdapter().getCount() == count);
		ListView list = (ListView) activity.findViewById(IdRes.articles);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	@Test
	public void tagShowsNewestFirstAndRefreshWithNothingNewSaysSo() throws Exception {
		BackendServer backend = new BackendServer(18080, new File("stubs/host/data"));
		try {
			ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
			AppTest.idleUntil(() -> ProxyManager.getProxyUrl(null) != null);
			DataCenter.getInstance(RuntimeEnvironment.getApplication()).requestTags();
			org.robolectric.android.controller.ActivityController<SSRActivity> controller = Robolectric.buildActivity(SSRActivity.class).setup();
			SSRActivity activity = controller.get();
			ListView list = waitForList(activity, 2);
			// A user who has not opened the drawer yet finds it open on the first main screen.
			assertEquals(true, ((android.support.v4.widget.DrawerLayout) activity.findViewById(IdRes.drawer_layout))
					.isDrawerOpen(android.support.v4.view.GravityCompat.START));
			assertEquals("Rain expected", ((org.dorvonor.ssr.data.obj.Item) list.getAdapter().getItem(0)).getTITLE());

			DataCenter.getInstance().getItems("news", (org.dorvonor.ssr.data.ItemsUpdateListener) list.getAdapter(), true);
			AppTest.idleUntil(() -> "没有更多文章".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("没有更多文章", ShadowToast.getTextOfLatestToast());
			assertEquals(2, DataCenter.getInstance().getCacheItems("news").size());
			// The tag's page is kept for the next main screen, which can take it once this one is gone.
			controller.destroy();
		} finally {
			backend.stop();
		}
	}

	@Test
	public void footerOfFullPageLoadsOlderArticles() throws Exception {
		File data = java.nio.file.Files.createTempDirectory("more").toFile();
		StringBuilder news = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			news.append(i > 1 ? "," : "").append("{\"RSS_ITEM_ID\":\"m").append(i).append("\",\"TITLE\":\"T").append(i)
					.append("\",\"URL\":\"http://h/").append(i).append("\",\"PUBDATE\":").append(1000 + i).append("}");
		}
		java.nio.file.Files.write(new File(data, "tags.json").toPath(), "[\"more\"]".getBytes());
		java.nio.file.Files.write(new File(data, "articles.json").toPath(), ("{\"more\":[" + news + "]}").getBytes());
		BackendServer backend = new BackendServer(18080, data);
		try {
			ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
			AppTest.idleUntil(() -> ProxyManager.getProxyUrl(null) != null);
			DataCenter.getInstance(RuntimeEnvironment.getApplication()).requestTags();
			SSRActivity activity = Robolectric.buildActivity(SSRActivity.class).setup().get();
			ListView list = waitForList(activity, 11);
			list.getAdapter().getView(10, null, list);
			AppTest.idleUntil(() -> list.getAdapter().getCount() == 13);
			assertEquals("T1", ((org.dorvonor.ssr.data.obj.Item) list.getAdapter().getItem(11)).getTITLE());
			assertEquals(12, DataCenter.getInstance().getCacheItems("more").size());
		} finally {
			backend.stop();
		}
	}
}
