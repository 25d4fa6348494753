/*
 * Java wrapper for a native audio renderer, created through the native Create factory.
 */
package com.pritetia.mobile.AudioRendererOpenSLES;

import com.pritetia.mobile.PlayerInt.IAudioRenderer;

public class AudioRendererOpenSLES extends IAudioRenderer {
	protected AudioRendererOpenSLES(long handle) {
        super(handle);
	}
	
	public static native AudioRendererOpenSLES Create();
}
