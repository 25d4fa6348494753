/*
 * Converts video to a fixed frame rate with FiltersHelper.FrameRate, at every quality. apply
 * performs no compatibility check, so adjust always throws. The effect does not depend on time, so
 * split returns this instance on both sides. The frame rate round-trips through a nested values
 * object in JSON.
 */
package Model.Effects;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectFrameRate implements ILocalEffect<IStreamVideo>
{
    public static final String ID = "EffectFrameRate";

    private static final String KEY_FPS = "KEY_FPS";

    private final int m_fps;

    public EffectFrameRate(int fps)
    {
        m_fps = fps;
    }

    /**
     * Reads KEY_FPS from the inner values object written under KEY_VALUES; a missing key throws
     * JSONException.
     */
    EffectFrameRate(@NonNull JSONObject json) throws JSONException
    {
        this(json.getInt(KEY_FPS));
    }

    @Override
    @NonNull
    public IStreamVideo apply(@NonNull IStreamVideo source, int quality)
    {
        // quality is ignored here, whereas colour adjustment and video fade return the source
        // unchanged at quality 1.
        return FiltersHelper.FrameRate(source, m_fps);
    }

    @Override
    @NonNull
    public EffectFrameRate adjust(@NonNull IStreamVideo source)
    {
        // Any source is accepted by apply, so there is never an adjusted variant.
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    @NonNull
    public Pair<EffectFrameRate,EffectFrameRate> split(long pivot, long duration)
    {
        // The frame rate applies equally on both sides of a pivot, so both halves share this
        // instance.
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize()
    {
        try
        {
            JSONObject json = new JSONObject();
            // The class name is stored next to the nested values.
            json.put("KEY_CLASS", getClass().getName());

            JSONObject jsonValues = new JSONObject();
            jsonValues.put(KEY_FPS, m_fps);

            json.put("KEY_VALUES", jsonValues);

            return json;
        }
        catch (JSONException e)
        {
            throw rethrowUnchecked(e);
        }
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
