/*
 * ProxyWebView subclass that reports page state to ContentActivity. Load start, finish and error
 * set the activity's loading flag, and progress drives the window progress bar. onRedirect opens a
 * URL outside the view by building an app chooser from the activities that resolve a VIEW intent
 * for it.
 */
package org.dorvonor.ssr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dorvonor.webview.ProxyWebView;

final class ContentChromeClient extends ProxyWebView
{
	final ContentActivity activity;

	ContentChromeClient(final ContentActivity contentactivity, Context context)
	{
		super(context);
		activity = contentactivity;
	}

	@Override
	protected final void onLoadError()
	{
		activity.loading = false;
	}

	@Override
	protected final void onPageLoadFinished()
	{
		activity.loading = false;
	}

	@Override
	protected final void onPageLoadStarted()
	{
		activity.loading = true;
	}

	@Override
	protected final void onProgress(int i)
	{
		// At 100 the bar is hidden; otherwise the value is scaled by 100 into the window progress
		// range, so 42 becomes 4200.
		if (i == 100)
		{
			activity.setProgressBarVisibility(false);
			return;
		} else
		{
			activity.setProgressBarVisibility(true);
			activity.setProgress(100 * i);
			activity.setSecondaryProgress(100 * i);
			return;
		}
	}

	@Override
	protected final void onRedirect(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// Resolvers are queried twice, once for the bare URL and once with an explicit MIME type
		// set, and the two result lists are concatenated.
		List<ResolveInfo> list = activity.context.getPackageManager().queryIntentActivities(intent, 0);
		intent.setDataAndTypeAndNormalize(Uri.parse(url), "text/example");
		list.addAll(activity.context.getPackageManager().queryIntentActivities(intent, 0));
		ArrayList<Intent> intents = new ArrayList<>();
		Iterator<ResolveInfo> iterator = list.iterator();
		// The first pass only records whether any resolver belongs to the org.dorvonor.freebrowser
		// package, because the second pass needs that answer before deciding on the suggest
		// activity.
		int freeBrowserFound = 0;
		do
		{


			if (!iterator.hasNext())
			{
				// The second pass builds one explicit VIEW intent per resolver.
				iterator = list.iterator();
				int suggestAdded = 0;
				do
				{


					if (!iterator.hasNext())
					{
						// The first collected intent becomes the chooser target and the rest
						// become initial intents, so each resolver appears once. With none collected,
						// no app can open the link and nothing is started.
						if (intents.isEmpty())
						{
							return;
						}
						Intent intent1 = Intent.createChooser(intents.remove(0), "\u6253\u5F00\u94FE\u63A5");
						intent1.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
						activity.context.startActivity(intent1);
						return;
					}

					ResolveInfo resolveinfo = iterator.next();
					ActivityInfo activityinfo = resolveinfo.activityInfo;
					// The FBSuggestActivity entry is kept only if three things hold: its package
					// name ends with this app's package name, no freebrowser resolver was found,
					// and no suggest entry has been added yet. Otherwise it is skipped.
					if (activityinfo.name != null && activityinfo.name.equals("org.dorvonor.download.FBSuggestActivity"))
					{
						String ownPackageName = activity.context.getPackageName();
						if (!activityinfo.packageName.endsWith(ownPackageName) || freeBrowserFound != 0 || suggestAdded != 0)
						{
							continue;
						}
						suggestAdded = 1;
					}
					// Setting the explicit class name makes each chooser entry launch exactly the
					// activity that resolved it.
					Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent2.setClassName(activityinfo.packageName, activityinfo.name);
					intents.add(intent2);
				} while (true);
			}

			ResolveInfo resolveinfo1 = iterator.next();
			ActivityInfo activityinfo1 = resolveinfo1.activityInfo;
			if (activityinfo1.packageName != null && activityinfo1.packageName.equals("org.dorvonor.freebrowser"))
			{
				freeBrowserFound = 1;
			}
		} while (true);
	}
}
