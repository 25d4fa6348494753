package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

/**
 * Muxes encoded streams into media files.
 */
public class IMuxer extends NativeObject {
	@Override
	public native void release();
	public native boolean GlobalHeaderRequired();
	/**
	 * Obtained from IMuxerFactory.CreateMuxer, which takes the output file name.
	 */
	protected IMuxer(long N) { initialize(N); }
}
