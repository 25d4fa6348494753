/*
 * Display side of audio tuning: accepts an action listener and a loudness array to draw.
 */
package modules.audiotuning.a;

public interface TuningView {
    void setListener(TuningListener listener);

    void setSamples(float[] samples);
}
