/*
 * Natively computes the on-screen rectangle of a frame from the resize mode, the aspect mode and
 * the screen size.
 */
package com.pritetia.mobile.PlayerUIInt;

import android.graphics.Rect;

public class ImageViewportHelper {
	public native static Rect ComputeImageRect(ViewResizeMode resizeMode, AspectRatioMode aspectMode, Rect originalFrameRect, int screenWidth, int screenHeight);
}
