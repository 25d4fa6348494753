package com.pritetia.mobile.ProcInt;

import com.pritetia.mobile.ConfInt.IFormatCodec;
import com.pritetia.mobile.ConfInt.IFormatCodecVideo;

/**
 * Stream of video data. Similar to IStreamAudio.
 */
public class IStreamVideo   extends IStream {
	/**
	 * Read the data
	 * @return IDataVideo
	 */
	public native IDataVideo Read();

	/**
	 * Obtain the video format of the stream.
	 *
	 * @return instance of object of ConfInt.IFormatCodecVideo
	 */
	public native IFormatCodecVideo GetFormatCodec();

	/**
	 * Lets code holding a plain IStream get the video format through the base method.
	 */
	@Override
	public IFormatCodec GetFormatCodecBase() { return GetFormatCodec(); }

	protected IStreamVideo(long N) { super(N);}
}
