package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.nativeobject.NativeObject;

/*
    IStreamReader is a source of muxed data from which audio and video streams are extracted.
*/
public class IStreamReader extends NativeObject {
	/**
	 * Passed to StreamExtractor to obtain its audio and video streams.
	 */
	protected IStreamReader(long N) { initialize(N);}
	@Override
	protected native void	release();
}
