/*
 * Shared parent of audio and video data chunks, adding nothing to IData.
 */
package com.pritetia.mobile.ProcInt;

public class IDataMedia  extends IData {
	protected IDataMedia(long N) { super(N); }
}
