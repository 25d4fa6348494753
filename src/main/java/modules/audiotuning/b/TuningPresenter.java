package modules.audiotuning.b;

import modules.audiotuning.a.TuningListener;
import modules.audiotuning.a.TuningView;

public class TuningPresenter implements TuningListener {

    private Ui ui;

    private TuningView tuningView;

    public void attach(TuningView tuningView) {
        this.tuningView = tuningView;
        prepare();
    }

    public void detach() {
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

    }

    public interface Ui {
        void hide();
    }


}
