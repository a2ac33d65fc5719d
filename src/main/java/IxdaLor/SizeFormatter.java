/*
 * Turns a byte count into KB, MB or GB text, using binary 1024 steps and a US decimal point.
 */
package IxdaLor;

import java.util.Locale;

/**
 * A byte count as the storage screen shows it: "0KB", "512KB", "12.34MB", "1.20GB".
 */
public class SizeFormatter {

    public static String format(long bytes) {
        if (bytes < 1024L * 1024) {
            // Rounds up to whole KB: 0 gives 0KB, 1 gives 1KB and 1025 gives 2KB.
            return (bytes + 1023) / 1024 + "KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
