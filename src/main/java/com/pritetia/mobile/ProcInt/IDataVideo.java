/*
 * Video frame data that exposes its pixel width and height.
 */
package com.pritetia.mobile.ProcInt;

public class IDataVideo extends IDataMedia {
	public native int GetWidth();
	public native int GetHeight();
	protected IDataVideo(long N) { super(N); }
}
