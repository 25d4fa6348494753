/*
 * Copies one decoded video frame into a Bitmap the caller supplies, through native code.
 */
package com.pritetia.mobile.Media;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

public class BitmapVideoHelper {
	public native static void FillBitmapByVideo(Bitmap bitmap, IDataVideo videoData);
}
