/*
 * Groups a list's items into sections by day for display. Items are sorted by their time, newest
 * first, and bucketed by the local calendar day that time falls on. Each bucket becomes a Section
 * titled today, yesterday or its formatted date. A single Calendar is reused for every day
 * computation.
 */
package com.pritetia.mobile.Utils.list;

import android.content.Context;
import android.text.format.DateUtils;

import com.pritetia.mobile.Utils.UtilsResources;
import com.pritetia.mobile.Utils.timeline.Section;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ListUtils {

    /** The time of an item, in microseconds since the epoch. */
    public interface IdProvider<T> {
        long getId(T item);
    }

    private ListUtils() {
    }

    /**
     * Groups the items by the day of their time, newest first; each day is a section titled
     * "today", "yesterday" or its date.
     */
    public static <T> List<Section<T>> groupSections(Context context, List<T> items, final IdProvider<T> idProvider) {
        // Sorts a copy, so the caller's list keeps its own order.
        List<T> sorted = new ArrayList<>(items);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // The arguments are swapped, rhs before lhs, to give descending times.
                return Long.compare(idProvider.getId(rhs), idProvider.getId(lhs));
            }
        });

        // The LinkedHashMap keeps days in first-seen order, which after the sort is newest day
        // first.
        Map<Long, List<T>> days = new LinkedHashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (T item : sorted) {
            // Times are in microseconds, so dividing by 1000 gives milliseconds before flooring to
            // local midnight; for example, 1,500,000,000,000,000 becomes 1,500,000,000,000.
            long day = startOfDay(calendar, idProvider.getId(item) / 1000L);
            List<T> dayItems = days.get(day);
            if (dayItems == null) {
                dayItems = new ArrayList<>();
                days.put(day, dayItems);
            }
            dayItems.add(item);
        }

        // Yesterday comes from stepping the calendar back one day from today's midnight, not from
        // subtracting 24 hours, so it still lands on midnight across a 23 or 25 hour day.
        long today = startOfDay(calendar, System.currentTimeMillis());
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();

        List<Section<T>> sections = new ArrayList<>();
        for (Map.Entry<Long, List<T>> entry : days.entrySet()) {
            long day = entry.getKey();
            String title;
            // Plain equality works because both values are midnights from startOfDay in the same
            // time zone.
            if (day == today) {
                title = context.getString(UtilsResources.string.text_label_gallery_group_header_today);
            } else if (day == yesterday) {
                title = context.getString(UtilsResources.string.text_label_gallery_group_header_yesterday);
            } else {
                title = DateUtils.formatDateTime(context, day,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            }
            sections.add(new Section<>(title, entry.getValue()));
        }
        return sections;
    }

    /**
     * Overwrites the shared Calendar's time and returns local midnight of the given instant.
     */
    private static long startOfDay(Calendar calendar, long millis) {
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
