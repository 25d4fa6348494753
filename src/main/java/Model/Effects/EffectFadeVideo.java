/*
 * Video fade-in and fade-out of fixed lengths, applied through EffectsHelper.ApplyFadeMode. The
 * effect fits a source only when the two lengths together are positive and no longer than the
 * source. Otherwise apply returns null, and adjust returns a fade-in-only effect or null. split
 * divides the effect into a fade-in-only part and a fade-out-only part, depending on where the
 * pivot falls. The two lengths round-trip through JSON.
 */
package Model.Effects;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectFadeVideo implements ILocalEffect<IStreamVideo>
{
    public static final String ID = "EffectFadeVideo";

    private static final String KEY_IN_DURATION = "KEY_IN_DURATION";
    private static final String KEY_OUT_DURATION = "KEY_OUT_DURATION";

    private final long m_inDuration;
    private final long m_outDuration;

    public EffectFadeVideo(long inDuration, long outDuration)
    {
        m_inDuration  = inDuration;
        m_outDuration = outDuration;

        // One length may be zero, which gives a fade-in-only or fade-out-only effect; both zero is
        // rejected.
        if (m_inDuration == 0 && m_outDuration == 0)
            throw new IllegalArgumentException("Empty effect");
    }

    /**
     * Expects the inner values object written under KEY_VALUES by serialize.
     */
    EffectFadeVideo(@NonNull JSONObject json) throws JSONException
    {
        this(json.getLong(KEY_IN_DURATION), json.getLong(KEY_OUT_DURATION));
    }

    @Override
    @Nullable
    public IStreamVideo apply(@NonNull IStreamVideo source, int quality)
    {
        // An incompatible source yields null, not the source, whatever the quality; quality 1
        // returns the source only after this check passes.
        if (!isCompatible(source.GetDuration()))
            return null;

        // Quality 1 keeps the source, any other quality applies the fade
        if (quality == 1)
            return source;
        return EffectsHelper.ApplyFadeMode(source, m_inDuration, m_outDuration);
    }

    @Override
    @Nullable
    public EffectFadeVideo adjust(@NonNull IStreamVideo source)
    {
        // Meant only for an incompatible source. For example, in 1000, out 1000 and source 1500:
        // the sum 2000 exceeds 1500, and 1000 ≤ 1500, so the result is (1000, 0). With a source of
        // 800 the result is null.
        if (isCompatible(source.GetDuration()))
            throw new IllegalStateException("Effect already compatible");

        if ((0 < m_inDuration) && (m_inDuration <= source.GetDuration()))
            return new EffectFadeVideo(m_inDuration, 0);
        else
            return null;
    }

    @Override
    @NonNull
    public Pair<EffectFadeVideo,EffectFadeVideo> split(long pivot, long duration)
    {
        EffectFadeVideo inEffect = null;
        EffectFadeVideo outEffect = null;
        // Length of the part after the pivot.
        long rest = duration - pivot;

        // With in 1000, out 2000, duration 10000 and pivot 3000, the rest is 7000, so the result
        // is ((1000, 0), (0, 2000)). With pivot 500, the fade-in is dropped because 500 < 1000.
        if (m_inDuration != 0 && pivot >= m_inDuration)
        {
            // In effect
            inEffect = new EffectFadeVideo(m_inDuration, 0);
        }

        // With pivot 9000 and duration 10000, the rest is 1000, which is below out 2000, so the
        // second part is null.
        if (m_outDuration != 0 &&
                rest >= m_outDuration)
        {
            // Out effect
            outEffect = new EffectFadeVideo(0, m_outDuration);
        }

        return new Pair<>(inEffect, outEffect);
    }

    @Override
    public JSONObject serialize()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("KEY_CLASS", getClass().getName());

            JSONObject jsonValues = new JSONObject();
            jsonValues.put(KEY_IN_DURATION, m_inDuration);
            jsonValues.put(KEY_OUT_DURATION, m_outDuration);
            json.put("KEY_VALUES", jsonValues);

            return json;
        }
        catch (JSONException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    public long getInDuration()
    {
        return m_inDuration;
    }

    public long getOutDuration()
    {
        return m_outDuration;
    }

    private boolean isCompatible(long sourceDuration)
    {
        // For example, in 500 and out 500 fit a source of 1000 exactly, but not one of 999.
        return (0 < (m_inDuration + m_outDuration)) && ((m_inDuration + m_outDuration) <= sourceDuration);
    }

    @NonNull
    @Override
    public final String getId()
    {
        return ID;
    }

    @Override
    public final boolean isUnique()
    {
        return true;
    }

    // Rethrows a checked exception as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at each call site, so the checked JSONException
        // escapes without a throws clause.
        throw (T) thrown;
    }
}
