/*
 * Static java.io helpers. writeString encodes text as UTF-8 and either overwrites or appends.
 * readString returns the whole file decoded as UTF-8, or a fallback on any error. delete removes a
 * file or a whole directory tree, deepest entries first.
 */
package IxdaLor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers: write and read a text file, delete a file or a directory tree.
 */
public class FileUtils {

    public static void writeString(File file, String text, boolean append) throws Exception {
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally frees the file even when write throws, and the exception still
            // reaches the caller.
            out.close();
        }
    }

    /** The file's text, or fallback when it cannot be read. */
    public static String readString(File file, String fallback) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // The loop stops at end of stream (-1); the bytes are decoded once at the end, so
                // multi-byte characters split across buffer boundaries are not broken.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable file gives the fallback, while an empty file gives an empty
            // string.
            return fallback;
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because a non-empty directory cannot be deleted. Their results are ignored, so the
        // return value only tells whether the top entry itself was removed.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
