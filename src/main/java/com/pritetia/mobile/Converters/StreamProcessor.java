/*
 * Declares one native factory that combines an array of encoders and one muxer into a stream
 * processor.
 */
package com.pritetia.mobile.Converters;

import com.pritetia.mobile.ProcInt.IEncoder;
import com.pritetia.mobile.ProcInt.IMuxer;
import com.pritetia.mobile.ProcInt.IStreamProcessor;

public final class StreamProcessor
{
	public static native IStreamProcessor CreateStreamProcessor( IEncoder[] aEncoders, IMuxer aMuxer );
}
