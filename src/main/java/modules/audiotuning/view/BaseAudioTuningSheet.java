/*
 * A sheet that inflates its own layout and draws the loudness array as bars in the accent colour.
 * It forwards root clicks to its listener only while the sheet is active. All children are
 * disabled while the sheet shows or hides, and enabled again once it is fully shown.
 */
package modules.audiotuning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.view.SheetView;

import modules.audiotuning.a.TuningListener;
import modules.audiotuning.a.TuningView;

public class BaseAudioTuningSheet extends SheetView implements TuningView {

    private TuningListener listener;
    private final Paint wavePaint = new Paint();
    /**
     * Null until the first setSamples; onDraw draws nothing until then.
     */
    private float[] samples;

    public BaseAudioTuningSheet(Context context) {
        this(context, null);
    }

    public BaseAudioTuningSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioTuningSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.pritetia.mobile.app.R.layout.audio_tuning_sheet, this);
        wavePaint.setColor(ContextCompat.getColor(context, com.pritetia.mobile.app.R.color.colorAccent));
        // A ViewGroup skips onDraw by default, so without this the waveform would never be
        // painted.
        setWillNotDraw(false);


    }

    void onRootClick() {
        // Clicks are ignored unless the sheet is active. A listener must have been set before the
        // first active click.
        if (!isActive()) return;

        listener.onAction();
    }

    @Override
    public void setListener(TuningListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSamples(float[] samples) {
        this.samples = samples;
        // Requests a redraw so the new bars appear.
        invalidate();
    }

    /** The waveform: one bar per sample, as high as its loudness, about the middle. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples == null) return;
        // Each bar spans step pixels and is centred on the middle row. For example, width 500 and
        // 100 samples give step 5; in a height of 200, a sample of 0.5 draws from y 50 to y 150.
        final float step = (float) getWidth() / samples.length;
        final float middle = getHeight() / 2f;
        for (int i = 0; i < samples.length; i++) {
            final float half = samples[i] * middle;
            canvas.drawRect(i * step, middle - half, (i + 1) * step, middle + half, wavePaint);
        }
    }

    @Override
    protected void onShowStarted() {
        // Children stay disabled through the show transition so they take no input until onShown.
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
