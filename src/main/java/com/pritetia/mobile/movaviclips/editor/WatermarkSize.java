/*
 * Picks a watermark drawable and its base pixel size once, from the holidays current at
 * construction, and reports that size scaled for the chosen aspect ratio. setRatio changes only
 * the scale factor, and getWidth and getHeight multiply, truncate and round up to a multiple of
 * four.
 */
package com.pritetia.mobile.movaviclips.editor;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.HolidayUtils;
import com.pritetia.videoclip.movaviclips.soloop.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class WatermarkSize {

    private final int baseWidth;
    private final int height;
    final int watermarkRes;

    private AspectRatio ratio = AspectRatio.RATIO_16x9;

    /**
     * Scale factor for each aspect ratio; 16:9 keeps the base size unchanged.
     */
    private final Map<AspectRatio, Float> ratioScales = Collections.unmodifiableMap(new HashMap<AspectRatio, Float>() {
        {
            put(AspectRatio.RATIO_1x1, 0.57f);
            put(AspectRatio.RATIO_4x5, 0.6f);
            put(AspectRatio.RATIO_9x16, 0.98f);
            put(AspectRatio.RATIO_16x9, 1f);
        }
    });


    WatermarkSize() {
        // Holidays are tested in this order, so if several are current the first match wins.
        if (HolidayUtils.getCurrentHolidays().contains(HolidayUtils.Holiday.HALLOWEEN)) {
            watermarkRes = R.drawable.ic_pritetia_helloween;
            baseWidth = 316;
            height = 76;
        } else if (HolidayUtils.getCurrentHolidays().contains(HolidayUtils.Holiday.NEW_YEAR)) {
            watermarkRes = R.drawable.ic_pritetia_new_year;
            baseWidth = 316;
            height = 76;
        } else if (HolidayUtils.getCurrentHolidays().contains(HolidayUtils.Holiday.WINTER)) {
            watermarkRes = R.drawable.ic_pritetia_winter;
            baseWidth = 316;
            height = 76;
        } else {
            watermarkRes = R.drawable.ic_pritetia_watermark;
            baseWidth = 308;
            height = 76;
        }
    }

    void setRatio(final AspectRatio ratio) {
        this.ratio = ratio;
    }

    int getWidth() {
        return alignToFour((int) (baseWidth * ratioScales.get(ratio)));
    }

    int getHeight() {
        return alignToFour((int) (height * ratioScales.get(ratio)));
    }

    /**
     * Rounds up to the next multiple of four. For 1:1 with the default watermark, width 308 × 0.57
     * = 175.56 truncates to 175 and becomes 176, and height 76 × 0.57 = 43.32 becomes 44.
     */
    private int alignToFour(final int value) {
        return value % 4 == 0 ? value : value + (4 - (value % 4));
    }
}
