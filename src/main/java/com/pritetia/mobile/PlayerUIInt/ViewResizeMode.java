/*
 * Ways a frame can be sized on screen, passed to ComputeImageRect.
 */
package com.pritetia.mobile.PlayerUIInt;

public enum ViewResizeMode {
	FIT_TO_SCREEN,STRETCH_FRAME,REAL_SIZE,HALF_SIZE,DOUBLE_SIZE,CROP_FRAME
}
