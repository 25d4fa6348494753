/*
 * Holds an immutable half-open span of microseconds, and tests, compares and intersects spans by
 * their two ends alone.
 */
package com.pritetia.mobile.Utils;

/**
 * A range of time [start, end) in microseconds.
 */
public final class TimeRange {
    private final long start;
    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static TimeRange create(long start, long end) {
        return new TimeRange(start, end);
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getDuration() {
        return end - start;
    }

    public boolean contains(long time) {
        // The end is excluded: for [0, 10), 10 is outside, so adjoining ranges share no time.
        return start <= time && time < end;
    }

    public boolean overlaps(TimeRange other) {
        // Strict comparisons make [0, 10) and [10, 20) not overlap, which matches intersect
        // returning null for them.
        return start < other.end && other.start < end;
    }

    /** The common part of both ranges, or null when they do not overlap. */
    public TimeRange intersect(TimeRange other) {
        long from = Math.max(start, other.start);
        long to = Math.min(end, other.end);
        // For [0, 10) and [5, 20) this gives [5, 10).
        return from < to ? new TimeRange(from, to) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeRange)) return false;
        TimeRange other = (TimeRange) o;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(start) + Long.hashCode(end);
    }
}
