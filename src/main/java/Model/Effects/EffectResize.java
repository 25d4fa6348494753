/*
 * Scales and/or crops a video stream to a stored size and crop rectangle, and both are checked on
 * construction. The crop holds one fraction per side, and each fraction is taken off the frame.
 * apply uses a fixed 180x180 uncropped output in preview mode 1 and the stored values in other
 * modes. makePreview renders a still from values the caller supplies. Width, height and crop
 * round-trip through JSON, with the crop stored as a nested left/top/right/bottom object.
 */
package Model.Effects;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Pair;

import com.pritetia.mobile.Filter.FiltersHelper;
import com.pritetia.mobile.ProcInt.IDataVideo;
import com.pritetia.mobile.ProcInt.IStreamVideo;

import org.json.JSONException;
import org.json.JSONObject;

public final class EffectResize implements ILocalEffect<IStreamVideo>, IRuntimePreviewCapable {
    public static final String ID = "EffectResize";

    private static final String KEY_WIDTH = "KEY_WIDTH";
    private static final String KEY_HEIGHT = "KEY_HEIGHT";
    private static final String KEY_CROP = "KEY_CROP";

    private static final int PREVIEW_SIZE = 180;
    private static final RectF PREVIEW_CROP = new RectF(0f, 0f, 0f, 0f);

    private final int m_width;
    private final int m_height;
    private final RectF m_crop;

    public EffectResize(int width, int height, RectF crop) {
        m_width = width;
        m_height = height;
        // Width and height must be both zero (crop only) or both non-zero. For example, 640 with 0
        // throws.
        if((m_width == 0 && m_height != 0) || (m_width != 0 && m_height == 0))
            throw new IllegalArgumentException("Width and height should be both > 0 to scale&crop or both == 0 to crop only");
        // No side may be negative, and opposite sides may not sum past 1. Example: left 0.3 with
        // right 0.8 totals 1.1 and throws, while 0.5 with 0.5 passes.
        if (crop.left < 0f || crop.top < 0f || crop.right < 0f || crop.bottom < 0f)
            throw new IllegalArgumentException("Crop values should be positive");
        if (crop.left + crop.right > 1f || crop.top + crop.bottom > 1f)
            throw new IllegalArgumentException("You cannot crop more than 100%");
        m_crop = crop;
    }

    /**
     * Takes the KEY_VALUES object produced by serialize(). The nested crop is read through
     * getRectFromJson, which rethrows a JSONException without it being declared.
     */
    EffectResize(JSONObject json) throws JSONException {
        this(json.getInt(KEY_WIDTH), json.getInt(KEY_HEIGHT),
                getRectFromJson(json.getJSONObject(KEY_CROP)));
    }

    @Override
    public IStreamVideo apply(IStreamVideo clip, int previewMode) {
        // Preview mode 1 swaps every argument: 180x180 output, an all-zero crop and the
        // "FFMPEG_IMPL" backend. Other modes use the stored size, the stored crop and "OGL_IMPL".
        return FiltersHelper.Resize(clip,
                previewMode == 1 ? PREVIEW_SIZE : m_width,
                previewMode == 1 ? PREVIEW_SIZE : m_height,
                previewMode == 1 ? PREVIEW_CROP : m_crop,
                previewMode == 1 ? "FFMPEG_IMPL" : "OGL_IMPL");
    }

    @Override
    public EffectResize adjust(IStreamVideo contextClip) {
        throw new IllegalStateException("Effect already compatible");
    }

    @Override
    public Pair<EffectResize, EffectResize> split(long startTime, long endTime) {
        return new Pair<>(this, this);
    }

    @Override
    public JSONObject serialize() {
        JSONObject json =  new JSONObject();
        try {
            json.put("KEY_CLASS", getClass().getName());
            JSONObject values = new JSONObject();
            values.put(KEY_WIDTH, m_width);
            values.put(KEY_HEIGHT, m_height);
            values.put(KEY_CROP, getJsonRect(m_crop));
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

    public int getWidth() {
        return m_width;
    }

    public int getHeight() {
        return m_height;
    }

    /**
     * Returns a copy, so changes to the result do not reach the stored crop.
     */
    public RectF getCrop() {
        return new RectF(m_crop);
    }

    @Override
    public Bitmap makePreview(IDataVideo source, Object... params) {
        // params must mirror the constructor: Integer width, Integer height, then RectF crop, in
        // that order. Any other count or type throws IllegalArgumentException. The values go
        // straight to PreviewResize, without the constructor's range checks.
        if(params.length != 3
                || !(params[0] instanceof Integer)
                || !(params[1] instanceof Integer)
                || !(params[2] instanceof RectF))
            throw new IllegalArgumentException("Effect preview parameters should be equal to Effect constructor parameters");
        return com.pritetia.mobile.Effect.EffectsHelper.PreviewResize(source,(Integer)params[0], (Integer)params[1], (RectF) params[2]);
    }

    /**
     * Reads the four sides as doubles and narrows each to float, matching the layout getJsonRect
     * writes.
     */
    private static RectF getRectFromJson(JSONObject json){
        try {
            return new RectF(
                    (float)json.getDouble("left"),
                    (float)json.getDouble("top"),
                    (float)json.getDouble("right"),
                    (float)json.getDouble("bottom"));
        }catch (JSONException e)
        {
            throw sneakyThrow(e);
        }
    }

    private static JSONObject getJsonRect(RectF rect) {
        try {
            JSONObject json =  new JSONObject();
            // Each float side widens exactly to a double when stored, so reading it back as a
            // double and casting it to float recovers the same value.
            json.put("left",rect.left);
            json.put("top",rect.top);
            json.put("right",rect.right);
            json.put("bottom",rect.bottom);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception is thrown unchanged. The
        // declared RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
