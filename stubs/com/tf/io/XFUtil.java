// Stands in for the maker's library (com.tf.io); written for this viewer from its callers.
package com.tf.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps an open, shared-locked handle on each file a window shows, so other programs see it in
 * use, and lets go of it when the window closes.
 */
public final class XFUtil {
    private static final Map<String, RandomAccessFile> HELD = new HashMap<>();

    /** Opens the file and holds a shared lock on it until releaseFile. */
    public static synchronized void holdFile(String path) throws IOException {
        String key = new File(path).getCanonicalPath();
        if (!HELD.containsKey(key)) {
            RandomAccessFile file = new RandomAccessFile(key, "r");
            try {
                file.getChannel().tryLock(0L, Long.MAX_VALUE, true);
            } catch (IOException e) {
                // no lock on this file system: the open handle is still held
            }
            HELD.put(key, file);
        }
    }

    /** Closes what the viewer holds on the file (and so its lock); the owner is the closing window. */
    public static synchronized void releaseFile(Object owner, String path) throws IOException {
        RandomAccessFile file = HELD.remove(new File(path).getCanonicalPath());
        if (file != null) {
            file.close();
        }
    }
}
