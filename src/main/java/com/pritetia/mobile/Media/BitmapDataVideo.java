/*
 * Video frame data whose native side can return the frame as an Android Bitmap.
 */
package com.pritetia.mobile.Media;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

public class BitmapDataVideo extends IDataVideo {
    protected BitmapDataVideo(long N) {super(N);}
    public native Bitmap getBitmap();
}
