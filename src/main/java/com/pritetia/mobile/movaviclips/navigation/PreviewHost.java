/*
 * Callback contract with one no-argument method, openExport, that implementing classes must
 * supply.
 */
package com.pritetia.mobile.movaviclips.navigation;

public interface PreviewHost {

    void openExport();

}
