/*
 * Colour-grading effect that holds exposure, saturation, hue, contrast, temperature, and shadow
 * and highlight points, plus a preset id. apply passes the grading values to
 * EffectsHelper.ApplyColorAdjustment, except at quality 1 where the source is returned unchanged.
 * The preview methods take their values from varargs rather than from the fields, so a preview can
 * show values that no instance holds. serialize and the package-private JSON constructor
 * round-trip all eight values, with each point written as a nested object with x and y keys. The
 * values do not depend on time, so split returns this instance twice and adjust always throws.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.pritetia.mobile.Effect.EffectsHelper;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectColorAdjustment implements ILocalEffect<IStreamVideo>, IRuntimeConstantSizePreviewCapable
{
    public static final String ID = "EffectColorAdjustment";

    private static final String KEY_PRESET     = "KEY_PRESET";
    private static final String KEY_EXPOSURE   = "KEY_EXPOSURE";
    private static final String KEY_SATURATION = "KEY_SATURATION";
    private static final String KEY_HUEADJUST  = "KEY_HUEADJUST";
    private static final String KEY_CONTRAST   = "KEY_CONTRAST";
    private static final String KEY_TEMPERATURE = "KEY_TEMPERATURE";
    private static final String KEY_SHADOW     = "KEY_SHADOW";
    private static final String KEY_HIGHLIGHT  = "KEY_HIGHLIGHT";

    public static final double DEFAULT_EXPOSURE   = 0.0;
    public static final double DEFAULT_SATURATION = 1.0;
    public static final double DEFAULT_HUE_ADJUST = 0.0;
    public static final double DEFAULT_CONTRAST   = 1.0;
    public static final float  DEFAULT_TEMPERATURE = 6550.0f;
    public static final PointF DEFAULT_SHADOWS    = new PointF(0.0f, 0.0f);
    public static final PointF DEFAULT_HIGHLIGHTS = new PointF(1.0f, 1.0f);


    /**
     * The preset id is only stored, serialized and returned by getPresetId; apply and the preview
     * methods do not pass it on.
     */
    private final int      m_presetId;
    private final double   m_exposure;
    private final double   m_saturation;
    private final double   m_hueAdjust;
    private final double   m_contrast;
    private final float    m_temperature;
    private final PointF   m_shadowPoint;
    private final PointF   m_highlightPoint;

    /**
     * Convenience form that records preset id 0.
     */
    public EffectColorAdjustment(double exposure,
                                 double saturation,
                                 double hueAdjust,
                                 double contrast,
                                 float  temperature,
                                 @NonNull PointF shadowPoint,
                                 @NonNull PointF highlightPoint)
    {
        this(0, exposure, saturation, hueAdjust, contrast, temperature, shadowPoint, highlightPoint);
    }

    public EffectColorAdjustment(int presetId,
                                 double exposure,
                                 double saturation,
                                 double hueAdjust,
                                 double contrast,
                                 float  temperature,
                                 @NonNull PointF shadowPoint,
                                 @NonNull PointF highlightPoint)
    {
        m_presetId = presetId;
        m_exposure = exposure;
        m_saturation = saturation;
        m_hueAdjust = hueAdjust;
        m_contrast = contrast;
        m_temperature = temperature;
        // Both points are copied here, and the getters return copies too, so no PointF outside the
        // instance aliases its state.
        m_shadowPoint = new PointF(shadowPoint.x, shadowPoint.y);
        m_highlightPoint = new PointF(highlightPoint.x, highlightPoint.y);
    }

    /**
     * Reads the inner values object written under KEY_VALUES. Temperature is read as a double and
     * narrowed to float, which restores exactly the float that serialize wrote. A missing key
     * throws JSONException.
     */
    EffectColorAdjustment(@NonNull JSONObject json) throws JSONException
    {
        this(   json.getInt(KEY_PRESET),
                json.getDouble(KEY_EXPOSURE),
                json.getDouble(KEY_SATURATION),
                json.getDouble(KEY_HUEADJUST),
                json.getDouble(KEY_CONTRAST),
                (float) json.getDouble(KEY_TEMPERATURE),
                getPointFromJson(json.getJSONObject(KEY_SHADOW)),
                getPointFromJson(json.getJSONObject(KEY_HIGHLIGHT))
        );
    }

    @Override
    @NonNull
    public IStreamVideo apply(@NonNull IStreamVideo source, int quality)
    {
        // Quality 1 keeps the source, any other quality applies the adjustment
        if (quality == 1)
            return source;
        // The fields are passed in constructor order without the preset id.
        return EffectsHelper.ApplyColorAdjustment(source, m_exposure, m_saturation, m_hueAdjust, m_contrast, m_temperature, m_shadowPoint, m_highlightPoint);
    }

    @Override
    @NonNull
    public EffectColorAdjustment adjust(@NonNull IStreamVideo source)
    {
        // apply has no compatibility check, so there is never an adjusted variant.
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    @NonNull
    public Pair<EffectColorAdjustment,EffectColorAdjustment> split(long pivot, long duration)
    {
        // Grading does not depend on time, so both halves of a split can share this instance.
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("KEY_CLASS", getClass().getName());

            JSONObject jsonValues = new JSONObject();
            jsonValues.put(KEY_PRESET, m_presetId);
            jsonValues.put(KEY_EXPOSURE, m_exposure);
            jsonValues.put(KEY_SATURATION, m_saturation);
            jsonValues.put(KEY_HUEADJUST, m_hueAdjust);
            jsonValues.put(KEY_CONTRAST, m_contrast);
            // The float temperature is widened to double on put, and the JSON constructor narrows
            // it back.
            jsonValues.put(KEY_TEMPERATURE, m_temperature);
            jsonValues.put(KEY_SHADOW, getJsonPoint(m_shadowPoint));
            jsonValues.put(KEY_HIGHLIGHT, getJsonPoint(m_highlightPoint));

            json.put("KEY_VALUES", jsonValues);

            return json;
        }
        catch (JSONException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    public int getPresetId()
    {
        return m_presetId;
    }

    public double getExposure()
    {
        return m_exposure;
    }

    public double getSaturation()
    {
        return m_saturation;
    }

    public double getHueAdjust()
    {
        return m_hueAdjust;
    }

    public double getContrast()
    {
        return m_contrast;
    }

    public float getTemperature()
    {
        return m_temperature;
    }

    @NonNull
    public PointF getShadowPoint()
    {
        return new PointF(m_shadowPoint.x, m_shadowPoint.y);
    }

    @NonNull
    public PointF getHighlightPoint()
    {
        return new PointF(m_highlightPoint.x, m_highlightPoint.y);
    }

    @Override
    @NonNull
    public Bitmap generateSuitableBitmap(@NonNull IDataVideo dataVideo)
    {
        // Makes an ARGB_8888 bitmap sized to the source frame; the returning makePreview allocates
        // with this method and then fills the bitmap in place.
        return Bitmap.createBitmap(dataVideo.GetWidth(),
                dataVideo.GetHeight(),
                Bitmap.Config.ARGB_8888);
    }

    @Override
    public void makePreview(@NonNull Bitmap dst, @NonNull IDataVideo src, @NonNull Object... params)
    {
        // The values must come in constructor order without the preset: four Doubles, then a
        // Float, then two PointFs. Each cast unboxes, so the boxed type must match exactly; for
        // example, Integer 1 passed as saturation throws ClassCastException.
        if (params.length != 7)
            throw new IllegalArgumentException("Effect preview parameters should be equal to Effect constructor parameters");

        EffectsHelper.PreviewColorAdjustment(dst,
                        src,
                        (double) params[0],
                        (double) params[1],
                        (double) params[2],
                        (double) params[3],
                        (float) params[4],
                        (PointF) params[5],
                        (PointF) params[6]);
    }

    @Override
    @NonNull
    public Bitmap makePreview(@NonNull IDataVideo src, @NonNull Object... params)
    {
        // Allocation and drawing are separate, so callers that reuse one bitmap across previews
        // can call the in-place overload directly.
        Bitmap bitmap = generateSuitableBitmap(src);
        makePreview(bitmap, src, params);
        return bitmap;
    }

    @NonNull
    private static PointF getPointFromJson(@NonNull JSONObject json)
    {
        try
        {
            // Reads the shape written by getJsonPoint, narrowing each double back to float.
            return new PointF((float) json.getDouble("x"), (float) json.getDouble("y"));
        }
        catch (JSONException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    private static JSONObject getJsonPoint(@NonNull PointF point)
    {
        try
        {
            JSONObject json = new JSONObject();
            // Written as a nested object with keys x and y, which is what getPointFromJson reads.
            json.put("x", point.x);
            json.put("y", point.y);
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
