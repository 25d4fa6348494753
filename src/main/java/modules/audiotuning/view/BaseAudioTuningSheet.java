package modules.audiotuning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.view.SheetView;

import modules.audiotuning.a.TuningListener;
import modules.audiotuning.a.TuningView;

public class BaseAudioTuningSheet extends SheetView implements TuningView {

    private TuningListener listener;

    public BaseAudioTuningSheet(Context context) {
        this(context, null);
    }

    public BaseAudioTuningSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioTuningSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.pritetia.mobile.app.R.layout.audio_tuning_sheet, this);


    }

    void onRootClick() {
        if (!isActive()) return;

        listener.onAction();
    }

    @Override
    public void setListener(TuningListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onShowStarted() {
        ResourceUtils.setEnabledRecursively(this, false, true);
    }

    @Override
    protected void onShown() {
        ResourceUtils.setEnabledRecursively(this, true, true);
    }

    @Override
    protected void onHideStarted() {
        ResourceUtils.setEnabledRecursively(this, false, true);
    }
}
