/*
 * Checks the holiday seasons at their edges, including the New Year season that runs across the
 * turn of the year.
 */
package com.pritetia.mobile.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The holiday seasons by date: the rule the editor's holiday banners follow. */
public class HolidayUtilsTest {

    /**
     * Packs a date as month * 100 + day with Calendar's months counted from 0, so October 24 gives
     * 924 and January 10 gives 10.
     */
    private static int day(int month, int dayOfMonth) {
        return month * 100 + dayOfMonth;
    }

    @Test
    public void seasonsIncludeTheirFirstAndLastDaysAndWrapTheYearsEnd() {
        HolidayUtils.Holiday halloween = HolidayUtils.Holiday.HALLOWEEN;
        assertFalse(halloween.includes(day(Calendar.OCTOBER, 23)));
        assertTrue(halloween.includes(day(Calendar.OCTOBER, 24)));
        assertTrue(halloween.includes(day(Calendar.OCTOBER, 31)));
        assertTrue(halloween.includes(day(Calendar.NOVEMBER, 1)));
        assertFalse(halloween.includes(day(Calendar.NOVEMBER, 2)));

        HolidayUtils.Holiday newYear = HolidayUtils.Holiday.NEW_YEAR;
        assertFalse(newYear.includes(day(Calendar.DECEMBER, 19)));
        // The season runs from December 20 (1120) to January 10 (10), so a day is in it at either
        // end of the year, while July 1 (601) in between is not.
        assertTrue(newYear.includes(day(Calendar.DECEMBER, 20)));
        assertTrue(newYear.includes(day(Calendar.DECEMBER, 31)));
        assertTrue(newYear.includes(day(Calendar.JANUARY, 1)));
        assertTrue(newYear.includes(day(Calendar.JANUARY, 10)));
        assertFalse(newYear.includes(day(Calendar.JANUARY, 11)));
        assertFalse(newYear.includes(day(Calendar.JULY, 1)));
    }
}
