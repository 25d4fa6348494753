/*
 * Encoder output treated as a raw stream, created by ICodecFactory.
 */
package com.pritetia.mobile.ProcInt;

public class IEncoder extends IStreamRaw {
	protected IEncoder(long N) { super(N); }
}
