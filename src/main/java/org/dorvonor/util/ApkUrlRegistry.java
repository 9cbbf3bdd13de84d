/*
 * Holds two in-memory lists of base URLs, mirrors and APK sources, in one lazily created instance,
 * together with the fixed server paths the downloader asks for. Callers fill the lists with
 * addMirrorUrl and addApkUrl. Share links and APK URLs are then drawn from them at random, and
 * either is null while its list is empty.
 */
package org.dorvonor.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ApkUrlRegistry {
    private String logTag;
    private List<String> mirrorUrls;
    private List<String> apkUrls;
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static ApkUrlRegistry instance = null;

    public static String mirrorUrlsPath() {
        return "/v2/mirror_urls";
    }

    public static String apkListPath() {
        return "/v2/apk";
    }

    public static String apkFilePath(String apkFileName) {
        return "/v2/apk/" + apkFileName;
    }

    public static String apkInfoPath() {
        return "/v2/apk_info";
    }

    public static String apkUrlsPath() {
        return "/v2/apk_urls";
    }

    public static ApkUrlRegistry getInstance() {
        if (instance == null) {
            instance = new ApkUrlRegistry();
        }
        return instance;
    }

    private ApkUrlRegistry() {
        this.mirrorUrls = new ArrayList<>();
        this.apkUrls = new ArrayList<>();
    }

    public final void addMirrorUrl(String mirrorUrl) {
        // Dropping a trailing slash matters because paths appended later begin with "/"; "host/"
        // is stored as "host", so "host" plus "/a" gives "host/a".
        if (mirrorUrl.endsWith("/")) {
            this.mirrorUrls.add(mirrorUrl.substring(0, mirrorUrl.length() - 1));
        } else {
            this.mirrorUrls.add(mirrorUrl);
        }
    }

    public final void addApkUrl(String apkUrl) {
        this.apkUrls.add(apkUrl);
    }

    /**
     * Returns null when no mirror is registered. Otherwise it joins a random mirror with the path
     * and query of originalUri; the scheme, host and fragment of originalUri are dropped.
     */
    public final String getShareArticleUrl(String originalUri) {
        String shareUrl = null;
        boolean hasMirrors = this.mirrorUrls.size() != 0;
        if (hasMirrors) {
            String uri;
            if (this.mirrorUrls.size() == 0) {
                uri = null;
            } else {
                uri = this.mirrorUrls.get(new Random().nextInt(this.mirrorUrls.size()));
            }
            Uri parsedUri = Uri.parse(originalUri);
            shareUrl = uri + parsedUri.getPath();
            if (parsedUri.getQuery() != null) {
                shareUrl = shareUrl + "?" + parsedUri.getQuery();
            }
        }
        return shareUrl;
    }

    /**
     * Each call picks independently, so two calls in a row may return the same entry.
     */
    public final String getRandomApkUrl() {
        if (this.apkUrls.size() == 0) {
            return null;
        }
        return this.apkUrls.get(new Random().nextInt(this.apkUrls.size()));
    }
}
