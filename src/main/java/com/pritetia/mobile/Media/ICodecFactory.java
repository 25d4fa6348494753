/*
 * Creates an encoder for a video or an audio stream; the returned IEncoder is itself a raw stream,
 * so it is read like any other IStream.
 */
package com.pritetia.mobile.Media;

import com.pritetia.mobile.ProcInt.IEncoder;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamVideo;

public final class ICodecFactory {
    public native static IEncoder CreateEncoderVideo(IStreamVideo stream);
    public native static IEncoder CreateEncoderAudio(IStreamAudio stream);
}
