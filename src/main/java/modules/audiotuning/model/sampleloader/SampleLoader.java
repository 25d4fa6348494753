/*
 * Computes the mean loudness of one window of a 16-bit audio stream. It seeks to the window start
 * and reads blocks until the window is full or the stream ends. Each two-byte sample is turned
 * into a 0..1 magnitude and weighted by its share of time.
 */
package modules.audiotuning.model.sampleloader;

import com.pritetia.mobile.ProcInt.IBlob;
import com.pritetia.mobile.ProcInt.IDataAudio;
import com.pritetia.mobile.ProcInt.IStreamAudio;

import modules.models.dataloader.DataLoader;

public class SampleLoader extends DataLoader<IStreamAudio, SampleRequest, SampleResult> {

    private static final int BITS_PER_SAMPLE_16 = 16;
    private static final long SECOND = 1000000;
    private static final int MAX_SAMPLE = 32768;

    public SampleLoader(IStreamAudio stream) {
        super(stream);

        // Only 16-bit audio is accepted, because fillSampleAccumulator always reads samples as
        // two-byte pairs.
        final int bitsPerSample = stream.GetFormatCodec().GetBitsPerSample();
        if (bitsPerSample != BITS_PER_SAMPLE_16) {
            throw new IllegalArgumentException("Need 16 bits per sample");
        }
    }

    @Override
    protected SampleResult extractData(IStreamAudio stream, SampleRequest request) {
        stream.RequestSeek(request.start, null);
        stream.DoSeek();

        final SampleAccumulator accumulator = new SampleAccumulator(request.length);
        // The loop also stops at the end of the stream. A window cut short this way averages only
        // what was read, and the rest of its capacity is never filled.
        while (stream.GetPosition() < stream.GetDuration()) {
            if (accumulator.isFull()) {
                break;
            }

            final IDataAudio data = stream.Read();
            fillSampleAccumulator(data, accumulator);
            // Each block is released as soon as its bytes are consumed; the blob inside it is
            // released by fillSampleAccumulator.
            data.release();
        }

        return new SampleResult(accumulator.getAverage());
    }

    private void fillSampleAccumulator(IDataAudio data, SampleAccumulator accumulator) {
        // Microseconds per interleaved value, using integer division. For 44,100 Hz stereo,
        // 1,000,000/44,100 gives 22, and dividing by 2 channels gives 11.
        final long samplePeriod = SECOND / data.GetSampleRate() / data.GetChannels();
        final IBlob blob = data.GetData();
        final byte[] bytes = blob.GetData();

        // The loop steps two bytes per sample and stops as soon as the window is full, leaving the
        // rest of the block unused.
        for (int i = 0; i < bytes.length; i += 2) {
            final int sample = getJavaIntFromCppInt(bytes[i], bytes[i + 1]);
            // The absolute value over 32768 maps each sample to the range 0..1; -32768 gives
            // exactly 1.
            final float normalizedValue = ((float)Math.abs(sample)) / MAX_SAMPLE;
            accumulator.accumulate(normalizedValue, samplePeriod);
            if (accumulator.isFull()) {
                break;
            }
        }
        blob.release();
    }

    private static int getJavaIntFromCppInt(byte byte0, byte byte1)
    {
        // The bytes are little-endian: the low byte is masked and the high byte is shifted up. A
        // negative high byte sign-extends the result, so 0x00, 0xFF gives -256.
        int nValue = (byte0 & 0xff) | (byte1 << 8 & 0xff00);
        if(byte1 < 0)
            nValue |= 0xffff0000;
        return nValue;
    }
}
