/*
 * Builds a coarse loudness waveform of an audio stream and hands it to the tuning view. attach
 * stores the view and starts the load at once, on a new thread. The result comes back on the main
 * thread and goes to setSamples. detach cancels a pending load before it drops the view. onAction
 * and dismiss both only call Ui.hide.
 */
package modules.audiotuning.b;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.ProcInt.IStreamAudio;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import modules.audiotuning.a.TuningListener;
import modules.audiotuning.a.TuningView;
import modules.audiotuning.model.sampleloader.SampleLoader;
import modules.audiotuning.model.sampleloader.SampleRequest;

public class TuningPresenter implements TuningListener {

    /**
     * Number of equal windows the stream is cut into, and so the length of the array the view
     * draws.
     */
    private static final int SAMPLE_COUNT = 100;

    private Ui ui;
    private final IStreamAudio stream;
    /**
     * Kept so detach can cancel a load whose result would otherwise go to a view that is now null.
     */
    private Disposable loading;

    private TuningView tuningView;

    public TuningPresenter(Ui ui, IStreamAudio stream) {
        this.ui = ui;
        this.stream = stream;
    }

    public void attach(TuningView tuningView) {
        this.tuningView = tuningView;
        prepare();
    }

    public void detach() {
        if (loading != null) {
            loading.dispose();
        }
        tuningView = null;
    }

    @Override
    public void onAction() {
        ui.hide();
    }

    public void dismiss() {
        ui.hide();
    }

    public void onResume() {

    }

    private void prepare() {
        // Reading the whole stream is done on a new thread, and the result is posted on the main
        // thread because setSamples invalidates a view. An error is only printed, and the view
        // keeps whatever samples it had.
        loading = Single.fromCallable(this::loadSamples)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(samples -> tuningView.setSamples(samples), ThrowableExtension::printStackTrace);
    }

    /** The stream's waveform: the average loudness of each of SAMPLE_COUNT equal parts. */
    private float[] loadSamples() {
        final SampleLoader loader = new SampleLoader(stream);
        final float[] samples = new float[SAMPLE_COUNT];
        // Integer division, so a duration of 1,050 gives windows of 10 and the last 50 units are
        // never read; a duration under 100 gives length 0, which yields an average of 0 for every
        // window.
        final long length = stream.GetDuration() / SAMPLE_COUNT;
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            final SampleRequest request = new SampleRequest();
            request.start = i * length;
            request.length = length;
            samples[i] = loader.load(request).average;
        }
        return samples;
    }

    public interface Ui {
        void hide();
    }


}
