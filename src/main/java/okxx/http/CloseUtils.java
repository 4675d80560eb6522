/*
 * Closes any Closeable, doing nothing for null and printing the stack trace of an IOException
 * instead of throwing it.
 */
package okxx.http;

import java.io.Closeable;
import java.io.IOException;

/**
 * close stream or other closeable
 */
public class CloseUtils {

    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
