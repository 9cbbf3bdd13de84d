package com.pursuer.reader.easyrss.analytics;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events (category, action, label) to the analytics tracker.
 */
public final class EventTracker {
	private static EventTracker instance;

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	public void sendEvent(String category, String action, String label) {
		Map<String, String> event = new HashMap<>();
		event.put("&t", "event");
		event.put("&ec", category);
		event.put("&ea", action);
		event.put("&el", label);
		EasyTracker.getInstance(null).send(event);
	}
}
