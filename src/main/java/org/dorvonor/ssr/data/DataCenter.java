package org.dorvonor.ssr.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import org.dorvonor.ProxyManager;
import org.dorvonor.backend.ProxyResult;
import org.dorvonor.ssr.data.obj.Item;
import org.dorvonor.util.FileUtil;
import org.dorvonor.util.StreamUtil;

/**
 * Tags and articles from the backend, the article cache and the read status of titles.
 */
public final class DataCenter
{
	private static DataCenter instance;
	private final Gson gson = new Gson();
	private final SharedPreferences readStatus;
	private List<String> tags;
	private Item currentItem;

	private DataCenter(Context context)
	{
		FileUtil.init(context);
		readStatus = context.getSharedPreferences("read_status", Context.MODE_PRIVATE);
	}

	/** Null until getInstance(Context) has run. */
	public static DataCenter getInstance()
	{
		return instance;
	}

	public static synchronized DataCenter getInstance(Context context)
	{
		if (instance == null)
			instance = new DataCenter(context.getApplicationContext());
		return instance;
	}

	/** Blocks; the tags, or null when the backend did not give them. */
	public final List<String> requestTags()
	{
		String[] list = request("/v2/tags", String[].class);
		if (list != null)
			tags = Arrays.asList(list);
		return list == null ? null : tags;
	}

	public final List<String> getTags()
	{
		return tags;
	}

	/** The newest articles of a tag; startRequest is called first when notify is set. */
	public final void getItems(String tag, ItemsUpdateListener listener, boolean notify)
	{
		if (notify)
			listener.startRequest();
		load("/v2/articles?tag=" + Uri.encode(tag), listener);
	}

	/** The articles of a tag published before pubdate. */
	public final void getItems(String tag, long pubdate, ItemsUpdateListener listener)
	{
		load("/v2/articles?tag=" + Uri.encode(tag) + "&before=" + pubdate, listener);
	}

	private void load(final String path, final ItemsUpdateListener listener)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				Item[] items = request(path, Item[].class);
				listener.updateItems(items == null ? null : Arrays.asList(items));
			}
		}.start();
	}

	private <T> T request(String path, Class<T> type)
	{
		ProxyResult result = new ProxyResult();
		if (!ProxyManager.getInstance().requestPath(path, result) || result.statusCode != HttpURLConnection.HTTP_OK)
			return null;
		try
		{
			return gson.fromJson(StreamUtil.readString(result.inputStream), type);
		} catch (RuntimeException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Null when nothing is cached for the tag. */
	public final List<Item> getCacheItems(String tag)
	{
		String json = FileUtil.readFile(FileUtil.getCachePath(tag));
		return json == null ? null : gson.<List<Item>>fromJson(json, new TypeToken<List<Item>>() {}.getType());
	}

	public final void saveCache(String tag, List<Item> items)
	{
		FileUtil.writeFile(FileUtil.getCachePath(tag), gson.toJson(items));
	}

	public final boolean getReadStatus(String title)
	{
		return readStatus.getBoolean(title, false);
	}

	/** The article being opened; its title counts as read from now on. */
	public final void setCurrentItem(Item item)
	{
		currentItem = item;
		readStatus.edit().putBoolean(item.getTITLE(), true).apply();
	}

	public final Item getCurrentItem()
	{
		return currentItem;
	}
}
