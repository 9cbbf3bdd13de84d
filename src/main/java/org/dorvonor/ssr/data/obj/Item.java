package org.dorvonor.ssr.data.obj;

/**
 * One article as the backend sends it. Sorted newest first.
 */
public final class Item implements Comparable<Item>
{
	private String RSS_ITEM_ID;
	private String TITLE;
	private String AUTHOR;
	private String SUMMARY;
	private String THUMBNAIL;
	private String URL;
	private long PUBDATE;

	public final String getRSS_ITEM_ID()
	{
		return RSS_ITEM_ID;
	}

	public final String getTITLE()
	{
		return TITLE;
	}

	public final String getAUTHOR()
	{
		return AUTHOR;
	}

	public final String getSUMMARY()
	{
		return SUMMARY;
	}

	public final String getTHUMBNAIL()
	{
		return THUMBNAIL;
	}

	public final String getURL()
	{
		return URL;
	}

	public final long getPUBDATE()
	{
		return PUBDATE;
	}

	@Override
	public final int compareTo(Item other)
	{
		return Long.compare(other.PUBDATE, PUBDATE);
	}
}
