/*
 * Holds one filter's id together with its preview bitmap, which stays null until the adapter sets
 * it.
 */
package modules.coloradjustment.view.filter;

import android.graphics.Bitmap;

class FilterItem {

    private final int filterId;
    private Bitmap preview;

    FilterItem(int filterId) {
        this.filterId = filterId;
    }

    void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    int getFilterId() {
        return filterId;
    }

    Bitmap getPreview() {
        return preview;
    }
}
