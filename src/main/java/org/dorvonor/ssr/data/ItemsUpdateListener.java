package org.dorvonor.ssr.data;

import java.util.List;

import org.dorvonor.ssr.data.obj.Item;

/**
 * Told when a request for articles starts (on the caller's thread) and what it brought (on a
 * worker thread; null when it failed).
 */
public interface ItemsUpdateListener
{

	public abstract void startRequest();

	public abstract void updateItems(List<Item> items);
}
