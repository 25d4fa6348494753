/*
 * Pairs a bitmap with a long timestamp in final public fields, as PreviewHost.PreviewData.
 */
package com.pritetia.mobile.gallery.model;

import android.graphics.Bitmap;

import com.pritetia.mobile.gallery.contract.view.PreviewHost;

public class TimedBitmap implements PreviewHost.PreviewData {

    public final Bitmap bitmap;
    public final long timestamp;

    public TimedBitmap(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
