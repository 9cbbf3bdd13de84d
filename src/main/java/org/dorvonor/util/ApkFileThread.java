/*
 * Downloads one APK on a background thread and checks it against the SHA-256 in AppConfig before
 * calling the listener. First, an existing file at the target path is hashed and either accepted
 * or deleted. Next, the body is copied into a ".1" temp file, and its length and hash are checked.
 * Only then is it renamed into place. Each path through run calls onDownloadFinished at most once,
 * with true or false, and only when a listener was given.
 */
package org.dorvonor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

import org.dorvonor.ProxyManager;
import org.dorvonor.backend.ProxyResult;
import org.dorvonor.config.AppConfig;
import org.dorvonor.update.DownloadListener;

final class ApkFileThread extends Thread {
    final String localPath;
    final DownloadListener callback;
    final String url;

    ApkFileThread(String localPath, DownloadListener callback, String url) {
        this.localPath = localPath;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        String apkFileLocalPath = localPath;
        // A bare name such as "a.apk" is placed under the external free directory; a path already
        // under that directory is kept as is.
        if (!apkFileLocalPath.startsWith(FileUtil.getFreeDir(true))) {
            apkFileLocalPath = FileUtil.getFreeDir(true) + apkFileLocalPath;
        }
        FileUtil.ensureDirs();
        // Writing to a separate temp file means a partial or bad download never appears at the
        // final path that the hash check looks at.
        String tmpFileLocalPath = apkFileLocalPath + ".1";
        File apkFile = new File(apkFileLocalPath);
        boolean match = false;
        // An existing file whose hash equals AppConfig's apkSha256 counts as success, with no request. A
        // mismatching or unreadable file is deleted and downloaded again.
        if (apkFile.exists()) {
            String localSha;
            try {
                // SHA-256 of the already downloaded file, as lowercase hex
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                FileInputStream fis = new FileInputStream(apkFileLocalPath);
                byte[] buffer = new byte[1024];
                int readCount = 0;
                while (true) {
                    readCount = fis.read(buffer);
                    if (readCount == -1) {
                        break;
                    }
                    md.update(buffer, 0, readCount);
                }
                fis.close();
                byte[] sha = md.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < sha.length; i++) {
                    // Adding 256 forces three hex digits, and substring drops the leading "1".
                    // Byte 0x0a gives 266, so "10a" becomes "0a". Byte -1 gives 511, so "1ff"
                    // becomes "ff".
                    sb.append(Integer.toString((sha[i] & 255) + 256, 16).substring(1));
                }
                localSha = sb.toString();
                match = localSha.equals(AppConfig.getInstance().apkSha256);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (match) {
                if (callback != null) {
                    callback.onDownloadFinished(true);
                }
                return;
            }
            apkFile.delete();
        }
        File tmpFile = new File(tmpFileLocalPath);
        ProxyResult proxyResult;
        // A null result (the proxy call failed) and any status other than 200 both report failure,
        // and no temp file is created.
        if ((proxyResult = ApkDownloader.requestUrl(ProxyManager.getInstance(), this.url)) == null || proxyResult.statusCode != HttpURLConnection.HTTP_OK) {
            if (this.callback != null) {
                this.callback.onDownloadFinished(false);
            }
            return;
        }
        FileOutputStream fos = null;
        byte[] buffer;
        // Counts the bytes actually written, so that the total can be compared with the length the
        // server declared.
        int fileSize = 0;
        try {
            fos = new FileOutputStream(tmpFile);
            buffer = new byte[1024];
            while (true) {
                int len = proxyResult.inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
                fileSize += len;
            }
        } catch (FileNotFoundException ex2) {
            ex2.printStackTrace();
        } catch (IOException ex22) {
            ex22.printStackTrace();
        } finally {
            // Both streams are closed after the copy, also after a failed read or write.
            try {
                if (fos != null) {
                    fos.close();
                }
                proxyResult.inputStream.close();
            } catch (IOException ex23) {
                ex23.printStackTrace();
            }
        }
        // A short body, or a copy that stopped on an IOException, leaves fileSize below
        // contentLength and is reported as failure.
        if (proxyResult.contentLength != fileSize) {
            if (this.callback != null) {
                this.callback.onDownloadFinished(false);
            }
            return;
        }
        boolean downloadedMatch = false;
        try {
            // Any hashing error leaves downloadedMatch false, which takes the same path as a hash
            // mismatch.
            downloadedMatch = sha256Hex(tmpFile).equals(AppConfig.getInstance().apkSha256);
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        if (!downloadedMatch) {
            tmpFile.delete();
            if (this.callback != null) {
                this.callback.onDownloadFinished(false);
            }
            return;
        }
        // Reached only when both the length and the hash match.
        tmpFile.renameTo(new File(apkFileLocalPath));
        if (this.callback != null) {
            this.callback.onDownloadFinished(true);
        }
    }

    // SHA-256 of a file, as lowercase hex
    private static String sha256Hex(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        FileInputStream fis = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = fis.read(buffer)) != -1) {
                md.update(buffer, 0, readCount);
            }
        } finally {
            fis.close();
        }
        byte[] sha = md.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sha.length; i++) {
            sb.append(Integer.toString((sha[i] & 255) + 256, 16).substring(1));
        }
        return sb.toString();
    }
}
