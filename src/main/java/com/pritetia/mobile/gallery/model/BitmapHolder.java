/*
 * Wraps one bitmap in a final field so it can be passed as PreviewHost preview data.
 */
package com.pritetia.mobile.gallery.model;

import android.graphics.Bitmap;

import com.pritetia.mobile.gallery.contract.view.PreviewHost;

public class BitmapHolder implements PreviewHost.PreviewData {

    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
