package com.pritetia.mobile.Utils;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.Set;

/**
 * The holiday seasons the app decorates itself for.
 */
public final class HolidayUtils {

    public enum Holiday {
        // month (Calendar.JANUARY = 0) and day of the first and the last day of the season
        HALLOWEEN(Calendar.OCTOBER, 24, Calendar.NOVEMBER, 1),
        NEW_YEAR(Calendar.DECEMBER, 20, Calendar.JANUARY, 10),
        WINTER(Calendar.DECEMBER, 1, Calendar.FEBRUARY, 29);

        private final int firstDay;
        private final int lastDay;

        Holiday(int firstMonth, int firstDay, int lastMonth, int lastDay) {
            this.firstDay = firstMonth * 100 + firstDay;
            this.lastDay = lastMonth * 100 + lastDay;
        }

        boolean includes(int day) {
            return firstDay <= lastDay
                    ? firstDay <= day && day <= lastDay
                    : firstDay <= day || day <= lastDay;
        }
    }

    private HolidayUtils() {
    }

    /** The seasons today falls in. */
    public static Set<Holiday> getCurrentHolidays() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
        Set<Holiday> holidays = EnumSet.noneOf(Holiday.class);
        for (Holiday holiday : Holiday.values()) {
            if (holiday.includes(day)) {
                holidays.add(holiday);
            }
        }
        return holidays;
    }
}
