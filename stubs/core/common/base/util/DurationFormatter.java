/*
 * Stand-in for the app's separate core.common.base module (its DurationFormatter), which is not
 * in this tree: formats a play position or duration given in milliseconds.
 */
package core.common.base.util;

import java.util.Locale;

public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** "mm:ss" below an hour, "h:mm:ss" from an hour on; negative values count as 0. */
    public static String format(int millis) {
        long totalSeconds = Math.max(0, millis) / 1000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
