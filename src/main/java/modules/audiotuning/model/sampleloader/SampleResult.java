package modules.audiotuning.model.sampleloader;

/**
 * The averaged loudness of one window; it lies in 0..1 for 16-bit input.
 */
public class SampleResult {

    /** Среднее значение сэмпле за момент */
    public final float average;

    SampleResult(float average) {
        this.average = average;
    }
}
