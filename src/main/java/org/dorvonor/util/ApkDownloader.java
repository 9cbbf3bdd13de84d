/*
 * Downloads the app's APK through ProxyManager and fetches the JSON that describes it.
 * fetchAppInfo asks for the info path and keeps the result only if it has all four keys.
 * requestUrl sends relative paths and absolute URLs to different proxy calls. downloadApk builds a
 * local path under the external free directory and hands the work to an ApkFileThread, which calls
 * back into requestUrl from its own thread.
 */
package org.dorvonor.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;

import org.dorvonor.ProxyManager;
import org.dorvonor.backend.ProxyResult;
import org.dorvonor.update.DownloadListener;

public final class ApkDownloader {
    public static String SHA256_KEY = "sha256sum";
    public static String FILENAME_KEY = "filename";
    public static String VERSION_CODE_KEY = "versionCode";
    public static String VERSION_NAME_KEY = "versionName";

    /**
     * Returns the parsed info only when the request succeeds with status 200 and all four keys
     * are present. Otherwise it returns null, including when parsing throws.
     */
    public static JsonObject fetchAppInfo(ProxyManager proxyManager) {
        ProxyResult proxyResult = new ProxyResult();
        JsonObject info = null;
        // requestPath fills proxyResult; the body is read only when the call reports success and
        // the status is 200, otherwise null comes back untouched.
        if (proxyManager.requestPath(ApkUrlRegistry.apkInfoPath(), proxyResult) && proxyResult.statusCode == HttpURLConnection.HTTP_OK) {
            try {
                String responseStr = StreamUtil.readString(proxyResult.inputStream);
                if (responseStr == null) {
                    return info;
                }
                // A parse failure is caught here and leaves element null, so it ends in the same
                // null return as a non-object body such as a JSON array.
                JsonElement element = null;
                try {
                    element = JsonParser.parseString(responseStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (element == null || !element.isJsonObject()) {
                    return info;
                }
                info = element.getAsJsonObject();
                if (info.has(SHA256_KEY) && info.has(FILENAME_KEY) && info.has(VERSION_CODE_KEY) && info.has(VERSION_NAME_KEY)) {
                    return info;
                }
                return null;
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return info;
    }

    /**
     * For "a.apk" this gives the external free directory followed by "a.apk". Because of that
     * prefix, ApkFileThread does not add it a second time.
     */
    public static String toLocalPath(String apkName) {
        return FileUtil.getFreeDir(true) + apkName;
    }

    /**
     * A value starting with "/" is sent as a proxy path, for example "/v2/apk"; anything else is
     * sent as a full URL. Null means the proxy call failed. A non-200 result is still returned,
     * and the caller must check statusCode.
     */
    public static ProxyResult requestUrl(ProxyManager proxyManager, String url) {
        ProxyResult proxyResult = new ProxyResult();
        if (url.startsWith("/")) {
            if (!proxyManager.requestPath(url, proxyResult)) {
                return null;
            }
        } else if (!proxyManager.requestUrl(url, proxyResult)) {
            return null;
        }
        return proxyResult;
    }

    public static void startDownload(String remotePath, String localPath, DownloadListener listener) {
        new ApkFileThread(localPath, listener, remotePath).start();
    }

    /**
     * The file is fetched from the apk list path, and the listener is called on the worker thread,
     * not the caller's thread.
     */
    public static void downloadApk(String apkName, DownloadListener listener) {
        startDownload(ApkUrlRegistry.apkListPath(), toLocalPath(apkName), listener);
    }
}
