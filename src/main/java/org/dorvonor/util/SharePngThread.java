/*
 * Writes a bitmap on a background thread to "for_sharing.png" in the external free directory and
 * reports the path. The callback always gets exactly one call: the path on success, or null when
 * the bitmap is null or writing fails.
 */
package org.dorvonor.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public final class SharePngThread extends Thread {
    final Bitmap bitmap;
    final PathCallback callback;

    public SharePngThread(Bitmap b, PathCallback cb) {
        this.bitmap = b;
        this.callback = cb;
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            try {
                String pathString = FileUtil.getFreeDir(true) + "/for_sharing.png";
                File file = new File(pathString);
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    // For PNG the quality argument of 50 is ignored, because the format is
                    // lossless.
                    this.bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                // The bitmap is recycled once written, so the caller must not draw it afterwards.
                this.bitmap.recycle();
                this.callback.onPathReady(pathString);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.callback.onPathReady(null);
    }
}
