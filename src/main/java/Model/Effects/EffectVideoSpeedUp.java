/*
 * Changes video playback speed by a stored factor through FiltersHelper.SpeedUpVideo. The factor
 * is a double and round-trips through KEY_FACTOR. The effect does not depend on time, so split
 * returns itself for both halves and adjust always throws.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectVideoSpeedUp implements ILocalEffect<IStreamVideo> {
    public static final String ID = "EffectVideoSpeedUp";

    private static final String KEY_FACTOR = "KEY_FACTOR";

    private final double m_factor;

    public EffectVideoSpeedUp(double factor) {
        m_factor = factor;
    }

    EffectVideoSpeedUp(JSONObject json) throws JSONException {
        this(json.getDouble(KEY_FACTOR));
    }

    @Override
    public IStreamVideo apply(IStreamVideo clip, int previewMode) {
        return FiltersHelper.SpeedUpVideo(clip, m_factor);
    }

    @Override
    public EffectVideoSpeedUp adjust(IStreamVideo contextClip) {
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    public Pair<EffectVideoSpeedUp, EffectVideoSpeedUp> split(long startTime, long endTime) {
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize() {
        JSONObject json =  new JSONObject();
        try {
            json.put("KEY_CLASS", getClass().getName());
            JSONObject values = new JSONObject();
            values.put(KEY_FACTOR, m_factor);
            json.put("KEY_VALUES", values);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return json;
    }

    @Override
    public boolean isUnique() {
        // Unique, so only one may appear in a list, and EffectsHelper.sort places it first because
        // it has the highest priority.
        return true;
    }

    @Override
    public String getId() {
        return ID;
    }

    public double getFactor() {
        return m_factor;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
