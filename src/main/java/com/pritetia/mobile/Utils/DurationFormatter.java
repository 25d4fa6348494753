package com.pritetia.mobile.Utils;

import java.util.Locale;

/**
 * Formats durations given in microseconds.
 */
public final class DurationFormatter {
    private static final long US_IN_TENTH = 100_000L;
    private static final long US_IN_SECOND = 1_000_000L;

    private DurationFormatter() {
    }

    /** "m:ss.t" (with hours, "h:mm:ss.t"), to the tenth of a second. */
    public static String format(long durationUs) {
        long tenths = Math.max(0L, durationUs) / US_IN_TENTH;
        return formatSeconds(tenths / 10) + "." + (tenths % 10);
    }

    /** "m:ss" (with hours, "h:mm:ss"), rounded to whole seconds, for titles. */
    public static String formatTitle(long durationUs) {
        return formatSeconds((Math.max(0L, durationUs) + US_IN_SECOND / 2) / US_IN_SECOND);
    }

    private static String formatSeconds(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
