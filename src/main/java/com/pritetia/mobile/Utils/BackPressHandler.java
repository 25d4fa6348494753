package com.pritetia.mobile.Utils;

/**
 * A screen that handles the back key itself.
 */
public interface BackPressHandler {
    /** True when the press was handled here. */
    boolean onBackPressed();
}
