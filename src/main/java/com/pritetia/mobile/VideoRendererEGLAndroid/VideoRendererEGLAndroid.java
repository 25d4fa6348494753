/*
 * Java side of a native EGL video renderer: the static native Create makes an instance for a
 * Surface, and the protected constructor hands a native handle to IVideoRenderer.
 */
package com.pritetia.mobile.VideoRendererEGLAndroid;

import android.view.Surface;

import com.pritetia.mobile.PlayerInt.IVideoRenderer;

public class VideoRendererEGLAndroid extends IVideoRenderer {
	protected VideoRendererEGLAndroid(long handle) {
		super(handle);
	}

	public static native VideoRendererEGLAndroid Create(Surface surface);

	public native void SetBackgroundColor(int red, int green, int blue);

	public native void UpdateSurfaceRect(int width, int height);
}
