/*
 * Audio chunk read from an IStreamAudio: the samples come back as an IBlob, with channel count,
 * sample rate, sample count, format and layout alongside, and timing inherited from IData. One
 * Clone overload takes a flag for copying without the sample data.
 */
package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.ConfInt.ChannelLayout;
import com.pritetia.mobile.ConfInt.SampleFormats;
import com.pritetia.mobile.ConfInt.SampleInfo;

public class IDataAudio extends IDataMedia {
	public native IBlob GetData();
	public native int GetChannels();
	public native int GetSampleRate();
	public native SampleInfo GetSampleInfo();
	public native int GetSampleCount();
	public native SampleFormats GetSampleFormat();
	public native ChannelLayout GetChannelLayout();
	public native void SetSilent();
	public native IDataAudio Clone(boolean noData);
	public native IDataAudio Clone();
	protected IDataAudio(long N) { super(N); }
}
