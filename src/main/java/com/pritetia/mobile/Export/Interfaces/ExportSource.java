/*
 * Supplies the audio and video streams to export, plus a deprecated reset callback.
 */
package com.pritetia.mobile.Export.Interfaces;

import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

public interface ExportSource {

	IStreamAudio getAudioStream();

	IStreamVideo getVideoStream();

	@Deprecated
	void onClipsReset();
}
