/*
 * Drives the colour adjustment screen. The constructor registers itself as the view's listener and
 * pushes the model's starting state. It then starts one background thumbnail job per preset, and
 * each result is posted to the view on the main thread. Slider events convert a 0..200 progress to
 * a model value. Each one resends the full value array and updates the label. onReset writes the
 * model to the timeline before closing; onApply closes without writing. dispose cancels pending
 * thumbnails and closes the view.
 */
package modules.coloradjustment.c;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pritetia.mobile.Utils.collections.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import Model.Effects.presets.ColorPresets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import modules.coloradjustment.a.ColorAdjustmentListener;
import modules.coloradjustment.a.ColorAdjustmentModel;
import modules.coloradjustment.a.ColorAdjustmentView;

public class ColorAdjustmentPresenter implements ColorAdjustmentListener {

    private final ColorAdjustmentModel model;
    private final ColorAdjustmentView view;
    private final Router router;
    private final CompositeDisposable disposables;

    public ColorAdjustmentPresenter(ColorAdjustmentModel model, ColorAdjustmentView view, Router router) {
        this.model = model;
        this.view = view;
        this.router = router;
        // The listener is set before the initial state is pushed, so callbacks the view makes
        // while being filled reach this presenter.
        this.view.setListener2(this);
        bindInitialState();
        disposables = new CompositeDisposable();
        CollectionUtils.forEach(ColorPresets.getPresets(), preset -> {
            // Each preset gets its own new thread. Its thumbnail is delivered keyed by
            // preset.index.
            disposables.add(Single.fromCallable((Callable<Bitmap>) () -> model.generatePreview(preset.index))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            view.setPreview(preset.index, bitmap);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed thumbnail is only printed, and that preset keeps no
                            // preview.
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    })
            );
        });
    }

    @Override
    public void onPanelShown() {
        view.showPanel();
    }

    @Override
    public void onPanelHidden() {
        view.hidePanel();
    }

    @Override
    public void onPresetSelected(int presetId) {
        // A preset replaces every value, so the preview values, both sliders and both labels are
        // all refreshed.
        model.setPresetId(presetId);
        view.setValues(model.getValues());
        refreshExposureView();
        refreshSaturationView();
    }

    @Override
    public void refreshExposure() {
        // Same as refreshExposureView; 0.5f is the text position used everywhere in this class.
        view.setExposureProgress(exposureToProgress(model.getExposure()), 0.5f);
        view.setExposureLabel(exposureLabel(model.getExposure()));
    }

    @Override
    public void refreshSaturation() {
        view.setSaturationProgress(saturationToProgress(model.getSaturation()), 0.5f);
        view.setSaturationLabel(saturationLabel(model.getSaturation()));
    }

    @Override
    public void onExposureChanged(int progress) {
        model.setExposure(progressToExposure(progress));
        // The slider already shows this progress, so only the preview values and the label are
        // updated.
        view.setValues(model.getValues());
        view.setExposureLabel(exposureLabel(model.getExposure()));
    }

    @Override
    public void onSaturationChanged(int progress) {
        model.setSaturation(progressToSaturation(progress));
        view.setValues(model.getValues());
        view.setSaturationLabel(saturationLabel(model.getSaturation()));
    }

    @Override
    public void onApply() {
        router.close();
    }

    @Override
    public void onReset() {
        // The model is written to the timeline first, then the screen closes.
        model.apply();
        router.close();
    }

    public void dispose() {
        // Cancelling first keeps late thumbnail results from reaching a closed view.
        disposables.dispose();
        view.close();
    }

    private void bindInitialState() {
        view.setPreviewer(model.getPreviewer());
        view.setValues(model.getValues());
        {
            List<Integer> presetIds = new ArrayList<>();
            CollectionUtils.forEach(ColorPresets.getPresets(), preset -> presetIds.add(preset.id));
            view.setPresets(presetIds);
        }
        view.setSelectedPreset(model.getPresetId());
        // The panel is shown when the values still match the selected preset and hidden otherwise.
        if (model.isDefault()) {
            view.showPanel();
        } else {
            view.hidePanel();
        }
        refreshExposureView();
        refreshSaturationView();
    }

    private String saturationLabel(double value) {
        // The *2/2 cancels out, so 1.0 gives "100%" and 0.5 gives "50%"; the int cast truncates
        // toward zero.
        return String.valueOf((int) (value * 100 * 2 / 2)) + "%";
    }

    private String exposureLabel(double value) {
        // Exposure is halved into percent, so 2.0 gives "100%" and -1.0 gives "-50%".
        return String.valueOf((int) (value * 100 / 2)) + "%";
    }

    private void refreshExposureView() {
        view.setExposureProgress(exposureToProgress(model.getExposure()), 0.5f);
        view.setExposureLabel(exposureLabel(model.getExposure()));
    }

    private void refreshSaturationView() {
        view.setSaturationProgress(saturationToProgress(model.getSaturation()), 0.5f);
        view.setSaturationLabel(saturationLabel(model.getSaturation()));
    }

    private int exposureToProgress(double e) {
        final double exposureMin = -2.0;
        final double exposureMax = 2.0;
        // Maps -2..2 onto 0..200, so 0 gives 100 and 1.0 gives 150. The cast truncates, and values
        // outside the range give progress outside 0..200.
        return (int) (200 * (e - exposureMin) / (exposureMax - exposureMin));
    }

    private int saturationToProgress(double s) {
        final double saturationMin = 0.0;
        final double saturationMax = 2.0;
        // Maps 0..2 onto 0..200, so 1.0 gives 100.
        return (int) (200 * (s - saturationMin) / (saturationMax - saturationMin));
    }

    private double progressToExposure(int p) {
        final double exposureMin = -2.0;
        final double exposureMax = 2.0;
        // Inverse of exposureToProgress: 150 gives -2 + 150*4/200 = 1.0. Truncation makes round
        // trips drift; 0.333 becomes progress 116, which maps back to 0.32.
        return exposureMin + p * (exposureMax - exposureMin) / 200;
    }

    private double progressToSaturation(int p) {
        final double saturationMin = 0.0;
        final double saturationMax = 2.0;
        // Progress 100 gives 1.0, and 200 gives 2.0.
        return saturationMin + p * (saturationMax - saturationMin) / 200;
    }

    /**
     * Closes the screen; onApply and onReset call it.
     */
    public interface Router {
        void close();
    }
}
