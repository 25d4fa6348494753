/*
 * Groups static native declarations for media effects. Most take a video or audio stream with
 * effect parameters and return a stream of the same kind, so one call's result can feed the next.
 * The preview calls instead take a single video frame and return or fill an Android Bitmap. No
 * effect logic runs in Java; each call crosses into native code through JNI.
 */
package com.pritetia.mobile.Effect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

public class EffectsHelper
{
	public static native IStreamVideo ApplyPanZoom(IStreamVideo aStreamVideo, int aAlgorithm);

	public static native IStreamVideo ApplyColorAdjustment(
		IStreamVideo aStreamVideo,
		double aBrightnessVal, double aContrastVal,
		double aSaturationVal, double aHingeVal,
		float aGammaVal, PointF aBlackPt, PointF aWhitePt
	);

	public static native IStreamVideo ApplyFadeMode(IStreamVideo aStreamVideo, long aDuration, long aFadeMode);

	public static native IDataVideo PrepareFrameForPreview(IDataVideo aDataVideo);

	/**
	 * Writes its result into the Bitmap passed in and returns nothing, unlike the other preview
	 * calls, which return a Bitmap.
	 */
	public static native void PreviewColorAdjustment(
		Bitmap aBitmap, IDataVideo aDataVideo,
		double aBrightnessVal, double aContrastVal,
		double aSaturationVal, double aHingeVal,
		float aGammaVal, PointF aBlackPt, PointF aWhitePt
	);

	public static native Bitmap PreviewTranspose(IDataVideo aDataVideo, int aTransposeType);

	public static native Bitmap PreviewResize(IDataVideo aDataVideo, int aWidth, int aHeight, RectF aArea);

	public static native IStreamVideo Transpose(IStreamVideo aStreamVideo, int aTransposeType, String path);

	public static native IStreamAudio ApplyAudioFade(IStreamAudio aStreamVideo, long aDuration, long aFadeMode);

	public static native IStreamVideo ApplyWatermark(IStreamVideo aStreamVideo, Bitmap aWatermarkBitmap, Point aPosition, long aDuration, long aFadeMode);

	/**
	 * Takes two video streams, a cell size and an Android transformation Matrix, and returns a
	 * single video stream.
	 */
	public static native IStreamVideo BlendVideo(
		IStreamVideo aBaseVideoStream, IStreamVideo aMadeVideoStream,
		PointF aCellSize, Matrix aTranslationMatrix,
		long stickerEffectDuration, long aFadeMode
	);
}
