/*
 * Holds file locations and simple file I/O for the app. init records the app's internal files
 * directory. Before init, or whenever getFreeDir is called with true, the free directory resolves
 * to external storage instead. Reads and writes log IOExceptions and do not throw them: reads
 * return null, and writes leave a partial file or none.
 */
package org.dorvonor.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class FileUtil {
    private static String TAG = "FileUtil";
    /**
     * Stays null until init runs; getIndexedPath and resolvePath join onto it directly, so they
     * expect init to have been called first.
     */
    private static String baseDir = null;

    public static String getFreeDir() {
        return getFreeDir(false);
    }

    public static String getIndexedPath(int groupIndex) {
        return baseDir + "/" + groupIndex;
    }

    public static String readFile(String path) {
        byte[] bytes = readBytes(path);
        if (bytes != null) {
            return new String(bytes);
        }
        return null;
    }

    public static String getFreeDir(boolean forShareIntent) {
        // With true the result is always the external "/free/" directory, whether or not init has
        // run; with false it is the internal one once baseDir is set.
        if (baseDir == null || forShareIntent) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/free/";
        }
        return baseDir + "/free/";
    }

    public static void init(Context context) {
        baseDir = context.getFilesDir().getAbsolutePath();
    }

    public static void writeFile(String path, String content) {
        byte[] bytes = content.getBytes(Charset.forName("UTF-8"));
        ensureDirs();
        File f = new File(path);
        try {
            // createNewFile is a no-op for an existing file; the stream that follows replaces its
            // contents in full.
            f.createNewFile();
            OutputStream out = new FileOutputStream(f);
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Names a cache entry by the 32-character MD5 hex of the URL, placed directly in the free
     * directory, so the same URL always maps to the same file.
     */
    public static String getCachePath(String url) {
        StringBuilder path = new StringBuilder().append(getFreeDir(false));
        String path1 = path.append(Md5Util.md5Hex(url)).toString();
        return path1;
    }

    /**
     * mkdir creates only the last path level, so each free directory's parent must already exist.
     */
    public static void ensureDirs() {
        makeDir(getFreeDir(false));
        makeDir(getFreeDir(true));
    }

    public static String resolvePath(String path) {
        return baseDir + path;
    }

    /**
     * Children are removed before their directory because File.delete does not remove a directory
     * that still has contents.
     */
    public static void deleteRecursive(String path) {
        if (path != null) {
            File f = new File(path);
            if (f.exists()) {
                if (f.isFile()) {
                    f.delete();
                    return;
                } else if (f.isDirectory()) {
                    for (File child : f.listFiles()) {
                        deleteRecursive(child.getAbsolutePath());
                    }
                    f.delete();
                    return;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns null when the file does not exist or a read fails; an empty file gives an empty
     * array.
     */
    private static byte[] readBytes(String filePath) {
        byte[] result = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        out.close();
                        in.close();
                        result = out.toByteArray();
                        break;
                    }
                    out.write(buffer, 0, len);
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        return result;
    }

    private static void makeDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }
}
