/*
 * Aspect ratios that ImageViewportHelper.ComputeImageRect accepts when placing a frame.
 */
package com.pritetia.mobile.PlayerUIInt;

public enum AspectRatioMode {
	RATIO_AUTO,RATIO_4_3,RATIO_16_9,RATIO_1_85,RATIO_2_35
}
