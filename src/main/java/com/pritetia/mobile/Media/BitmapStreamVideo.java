/*
 * Wraps any video stream so that each Read returns its frames as BitmapDataVideo, which can hand
 * back a Bitmap.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IStreamVideo;

public class BitmapStreamVideo extends IStreamVideo {
    protected BitmapStreamVideo(long N) {super(N);}
    @Override
    public native BitmapDataVideo Read();
	public static native BitmapStreamVideo Create(IStreamVideo src);
}
