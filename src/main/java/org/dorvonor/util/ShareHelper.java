package org.dorvonor.util;

import android.content.Context;
import android.content.Intent;

import com.pursuer.reader.easyrss.analytics.EventTracker;

import org.dorvonor.config.AppConfig;

public final class ShareHelper {
    /**
     * Records a share event, then opens a chooser for plain text of the form "<app name> -
     * <title>: <summary>".
     */
    public static void shareArticle(Context context, String title, String summary) {
        EventTracker.getInstance().sendEvent("share", "share_article", title);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, AppConfig.getInstance().appName);
        intent.putExtra(Intent.EXTRA_TITLE, AppConfig.getInstance().appName);
        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.getInstance().appName + " - " + title + ": " + summary);
        context.startActivity(Intent.createChooser(intent, "分享-文章"));
    }
}
