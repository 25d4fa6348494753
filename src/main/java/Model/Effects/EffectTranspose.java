/*
 * Rotates a video stream by a stored angle combined with the rotation already recorded in the
 * clip's codec format, and also renders still previews of a rotation. The effect ignores time:
 * split returns itself for both halves and adjust always throws. It round-trips through a single
 * KEY_ANGLE value in JSON.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.util.Pair;

import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectTranspose implements ILocalEffect<IStreamVideo>,IRuntimePreviewCapable {
    public static final String ID = "EffectTranspose";

    private static final String KEY_ANGLE = "KEY_ANGLE";

    private final int m_angle;

    public EffectTranspose(int angle) {
        m_angle = angle;
    }

    EffectTranspose(JSONObject json) throws JSONException {
        this(json.getInt(KEY_ANGLE));
    }

    @Override
    public IStreamVideo apply(IStreamVideo clip, int previewMode) {
        // Adds the stored angle, 360 and the frame's own rotation, then reduces the sum modulo
        // 360. Example: 90 with a frame rotation of 270 gives 720 % 360 = 0, so no transpose stage
        // is added. -90 on an unrotated frame gives 270.
        int angle = m_angle;
        // The cast to int drops any fractional part of the rotation.
        int frameAngle = (int)clip.GetFormatCodec().GetRotation();
        angle += 360;
        angle += frameAngle;
        angle %= 360;
        // Preview mode 1 selects the "FFMPEG_IMPL" backend, and any other mode selects "OGL_IMPL".
        if (angle != 0)
            return com.pritetia.mobile.Effect.EffectsHelper.Transpose(clip, angle, previewMode == 1?
                    "FFMPEG_IMPL" : "OGL_IMPL");
        else
            return clip;
    }

    public int getAngle()
    {
        return m_angle;
    }

    @Override
    public EffectTranspose adjust(IStreamVideo contextClip) {
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    public Pair<EffectTranspose, EffectTranspose> split(long startTime, long endTime) {
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize() {
        JSONObject json =  new JSONObject();
        try {
            json.put("KEY_CLASS", getClass().getName());
            JSONObject values = new JSONObject();
            values.put(KEY_ANGLE, m_angle);
            json.put("KEY_VALUES", values);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return json;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public Bitmap makePreview(IDataVideo source, Object... params) {
        // Expects exactly one Integer, matching the constructor's angle, and any other count or
        // type throws IllegalArgumentException. The value goes to PreviewTranspose as given,
        // without the frame rotation that apply adds.
        if(params.length != 1
                || !(params[0] instanceof Integer))
            throw new IllegalArgumentException("Effect preview parameters should be equal to Effect constructor parameters");
        return com.pritetia.mobile.Effect.EffectsHelper.PreviewTranspose(source,(Integer)params[0]);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
