package org.dorvonor.ssr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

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
		ContentActivity activity = page();
		ContentChromeClient client = new ContentChromeClient(activity, activity);
		client.onPageLoadStarted();
		assertEquals(true, activity.loading);
		client.onPageLoadFinished();
		assertEquals(false, activity.loading);
	}

	@Test
	public void progressScalesToWindowBarAndHidesAtHundred() {
		ContentActivity activity = page();
		ContentChromeClient client = new ContentChromeClient(activity, activity);
		android.widget.ProgressBar bar = (android.widget.ProgressBar) activity.getWindow().getDecorView().findViewById(
				activity.getResources().getIdentifier("progress_horizontal", "id", "android"));
		client.onProgress(42);
		assertEquals(4200, bar.getProgress());
		assertEquals(android.view.View.VISIBLE, bar.getVisibility());
		client.onProgress(100);
		assertNotEquals(android.view.View.VISIBLE, bar.getVisibility());
	}

	static ContentActivity page() {
		DataCenter.getInstance(RuntimeEnvironment.getApplication()).setCurrentItem(
				new Gson().fromJson("{\"TITLE\":\"x\",\"URL\":\"about:blank\"}", Item.class));
		return Robolectric.buildActivity(ContentActivity.class).setup().get();
	}

	@Test
	public void redirectOffersDownloadSuggestionOnlyWithoutFreeBrowser() {
		ContentActivity activity = page();
		ContentChromeClient client = new ContentChromeClient(activity, activity);
		client.onRedirect("http://h/a");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals("org.dorvonor.download.FBSuggestActivity", target.getComponent().getClassName());
		assertEquals("http://h/a", target.getDataString());

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.dorvonor.freebrowser";
		browser.activityInfo.name = "org.dorvonor.freebrowser.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://h/b")), browser);
		client.onRedirect("http://h/b");
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.dorvonor.freebrowser.Main", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent().getClassName());
		for (android.os.Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
			assertEquals("org.dorvonor.freebrowser", ((Intent) p).getComponent().getPackageName());
		}
		client.onRedirect("mailto:a@b");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
