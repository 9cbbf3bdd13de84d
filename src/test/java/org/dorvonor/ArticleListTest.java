package org.dorvonor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void tagShowsNewestFirstAndRefreshWithNothingNewSaysSo() throws Exception {
		BackendServer backend = new BackendServer(18080, new File("stubs/host/data"));
		try {
			ProxyManager.getInstance().start(RuntimeEnvironment.getApplication());
			idleUntil(() -> ProxyManager.getProxyUrl(null) != null);
			DataCenter.getInstance(RuntimeEnvironment.getApplication()).requestTags();
			SSRActivity activity = Robolectric.buildActivity(SSRActivity.class).setup().get();
			idleUntil(() -> "成功加载2篇文章".equals(ShadowToast.getTextOfLatestToast()));
			ListView list = (ListView) activity.findViewById(IdRes.articles);
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("Rain expected", ((org.dorvonor.ssr.data.obj.Item) list.getAdapter().getItem(0)).getTITLE());

			DataCenter.getInstance().getItems("news", (org.dorvonor.ssr.data.ItemsUpdateListener) list.getAdapter(), true);
			idleUntil(() -> "没有更多文章".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("没有更多文章", ShadowToast.getTextOfLatestToast());
			assertEquals(2, DataCenter.getInstance().getCacheItems("news").size());
		} finally {
			backend.stop();
		}
	}
}
