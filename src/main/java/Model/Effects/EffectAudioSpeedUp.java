/*
 * Speeds audio up by a fixed factor through FiltersHelper. In silent mode the sped-up result is
 * replaced by a stub audio stream that has the same duration and sample rate, so only the timing
 * changes. The effect has no time-dependent state, so split puts the same instance on both sides
 * and adjust always throws. serialize writes the class name plus a nested values object, and the
 * package-private JSON constructor reads those values back.
 */
package Model.Effects;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.Media.StreamStub;
import com.pritetia.mobile.ProcInt.IStreamAudio;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectAudioSpeedUp implements ILocalEffect<IStreamAudio>
{
    public static final String ID = "EffectAudioSpeedUp";

    private static final String KEY_FACTOR = "KEY_FACTOR";
    private static final String KEY_SILENT = "KEY_SILENT";

    private final double  m_factor;
    private final boolean m_silent; // When false speed up and modify audio else just change duration

    public EffectAudioSpeedUp(double factor, boolean silent) {
        m_factor = factor;
        m_silent = silent;
    }

    /**
     * Expects the inner values object that serialize nests under KEY_VALUES, not the outer
     * wrapper; a missing key throws JSONException.
     */
    EffectAudioSpeedUp(@NonNull JSONObject json) throws JSONException
    {
        this(json.getDouble(KEY_FACTOR), json.getBoolean(KEY_SILENT));
    }

    @Override
    @NonNull
    public IStreamAudio apply(@NonNull IStreamAudio source, int quality)
    {
        // The speed-up runs even in silent mode, because the stub takes its duration and sample
        // rate from the sped-up stream.
        IStreamAudio modifiedAudio = FiltersHelper.SpeedUpAudio(source, m_factor);
        if (!m_silent)
            return modifiedAudio;
        else                // Use stubs to modify only duration
            return StreamStub.createAudio(modifiedAudio.GetDuration(), modifiedAudio.GetFormatCodec().GetSampleRate());
    }

    @Override
    @NonNull
    public ILocalEffect<IStreamAudio> adjust(@NonNull IStreamAudio source)
    {
        // apply accepts any source without a compatibility check, so there is never an adjusted
        // variant and this always throws.
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    @NonNull
    public Pair<? extends ILocalEffect<IStreamAudio>,? extends ILocalEffect<IStreamAudio>> split(long pivot, long duration)
    {
        // Factor and mode do not depend on position in time, so both halves of a split can share
        // this instance.
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize()
    {
        try
        {
            JSONObject json = new JSONObject();
            // The full class name is stored next to the values, and the values themselves are
            // nested one level deeper under KEY_VALUES.
            json.put("KEY_CLASS", getClass().getName());

            JSONObject jsonValues = new JSONObject();
            jsonValues.put(KEY_FACTOR, m_factor);
            jsonValues.put(KEY_SILENT, m_silent);

            json.put("KEY_VALUES", jsonValues);

            return json;
        }
        catch (JSONException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    public double getFactor()
    {
        return m_factor;
    }

    public boolean isSilent()
    {
        return m_silent;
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
        // propagates without a throws clause. The declared return type lets callers write throw,
        // so the compiler sees the branch end.
        throw (T) thrown;
    }

}
