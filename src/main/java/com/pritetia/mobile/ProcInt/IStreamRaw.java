/*
 * Stream of raw data and the base of IEncoder, adding nothing to IStream.
 */
package com.pritetia.mobile.ProcInt;

public class IStreamRaw extends IStream {
	protected IStreamRaw(long N) { super(N); }
}
