/*
 * Holds one integer direction and turns it into a pan-and-zoom stage on a video stream, except in
 * preview mode 1, where the stage is skipped. The effect does not depend on time, so split keeps
 * the same instance on both sides and adjust always throws. It serializes to a KEY_CLASS plus
 * KEY_VALUES object, and the JSON constructor reads the direction back.
 */
package Model.Effects;

import android.util.Pair;

import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectPanZoom implements ILocalEffect<IStreamVideo> {
    public static final String ID = "EffectPanZoom";

    private static final String KEY_DIRECTION = "KEY_DIRECTION";

    private final int m_direction;

    public EffectPanZoom(int direction) {
        m_direction = direction;
    }

    /**
     * Reads KEY_DIRECTION at the top level of the object it is given, so it takes the inner
     * KEY_VALUES object written by serialize(), not the whole wrapper.
     */
    EffectPanZoom(JSONObject json) throws JSONException {
        this(json.getInt(KEY_DIRECTION));
    }

    public int getDirection()
    {
        return  m_direction;
    }

    @Override
    public IStreamVideo apply(IStreamVideo clip, int previewMode) {
        // Preview mode 1 returns the clip untouched, while every other mode value runs the
        // pan-zoom.
        if(previewMode == 1){
            return clip;
        }

        return com.pritetia.mobile.Effect.EffectsHelper.ApplyPanZoom(clip, m_direction);
    }

    @Override
    public EffectPanZoom adjust(IStreamVideo contextClip) {
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    public Pair<EffectPanZoom, EffectPanZoom> split(long startTime, long endTime) {
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize() {
        JSONObject json =  new JSONObject();
        try {
            json.put("KEY_CLASS", getClass().getName());
            JSONObject values = new JSONObject();
            values.put(KEY_DIRECTION, m_direction);
            json.put("KEY_VALUES", values);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return json;
    }

    @Override
    public boolean isUnique() {
        // Being unique means EffectsHelper.isCorrect rejects a list that holds two effects with
        // this ID.
        return true;
    }

    @Override
    public String getId() {
        return ID;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
