/*
 * Reads a whole InputStream into a string and formats Unix timestamps, using the default time zone
 * and a caller-given pattern.
 */
package org.dorvonor.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class StreamUtil {

    @SuppressLint({"SimpleDateFormat"})
    public static String formatUnixTime(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        // Multiplies seconds by 1000 to get the milliseconds Date expects; 1 becomes 1000.
        return sdf.format(new Date(1000 * timestamp));
    }

    public static String readString(InputStream inputStream) {
        // A null here means reading failed; the stream has already been closed.
        byte[] bytes = readBytes(inputStream);
        if (bytes != null) {
            return new String(bytes);
        }
        return null;
    }

    private static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reads in 64 KiB chunks into a growing buffer.
        byte[] buffer = new byte[0xffff];
        byte[] result = null;
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    bout.write(buffer, 0, read);
                } else {
                    result = bout.toByteArray();
                    try {
                        inputStream.close();
                        bout.close();
                        return result;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return result;
                    }
                }
            }
        } catch (IOException ex2) {
            ex2.printStackTrace();
            try {
                inputStream.close();
                bout.close();
                return result;
            } catch (IOException ex3) {
                ex3.printStackTrace();
                return result;
            }
        } catch (Throwable th) {
            try {
                inputStream.close();
                bout.close();
            } catch (IOException ex4) {
                ex4.printStackTrace();
            }
            throw th;
        }
    }
}
