package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker, which no registry serves: it sends nothing and
 * only records the calls it gets, one line each, in calls.
 */
public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	public final List<String> calls = new ArrayList<>();

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public synchronized void activityStart(Activity activity) {
		calls.add("activityStart " + activity.getClass().getName());
	}

	public synchronized void activityStop(Activity activity) {
		calls.add("activityStop " + activity.getClass().getName());
	}

	public synchronized void send(Map<String, String> params) {
		calls.add("send " + params);
	}
}
