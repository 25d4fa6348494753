/*
 * Drives the colour adjustment dialog that the editor opens from its toolbar on a one-clip
 * project. It reads the result back as the EffectColorAdjustment found among the timeline's video
 * effects over the whole duration. Helpers find the dialog fragment by tag in the editor's child
 * fragments, scroll filter items into view before reading them, and press the adjust bars with a
 * single down and up touch at a fraction of their width. The first test follows adjust-tab edits
 * through OK and undo, and the second follows a preset through OK, Back and a choice of no preset.
 */
package modules.coloradjustment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import Interfaces.local.ITimelineModel;
import Model.Effects.EffectColorAdjustment;
import Model.Effects.EffectsHelper;
import Model.Effects.LocalVideoEffect;

/** Colour adjustment of the current clip, from the editor's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class ColorAdjustmentTest {

    @Test
    public void adjustTabBarsChangePreviewAndOkPutsEffectUndoably() throws Exception {
        MainActivity a = editorWithVideo();
        View root = open(a);

        // the filter tab: the eight presets, each with its thumbnail
        RecyclerView filters = root.findViewById(R.id.filter_recycler);
        assertEquals(View.VISIBLE, root.findViewById(R.id.color_filters).getVisibility());
        // The filter list holds eight presets, at positions 0 to 7, from No filter to Sepia.
        assertEquals(8, filters.getAdapter().getItemCount());
        for (int position = 0; position < 8; position++) {
            View item = item(filters, position);
            // Thumbnails are filled in later, so each one is waited for after its item is scrolled
            // into view.
            AppHarness.waitFor(() -> ((ImageView) item.findViewById(R.id.preview)).getDrawable() != null);
            assertEquals(View.VISIBLE, item.findViewById(R.id.preview).getVisibility());
        }
        assertEquals("No filter", title(filters, 0));
        assertEquals("Sepia", title(filters, 7));

        // the adjust tab: exposure to the top, then saturation to the bottom, each redraws the preview
        AppHarness.tap(root.findViewById(R.id.color_adjustment_button));
        assertEquals(View.VISIBLE, root.findViewById(R.id.color_adjustment_settings).getVisibility());
        ImageView preview = root.findViewById(R.id.preview_image);
        // The preview bitmap appears asynchronously, and its object identity is what the later
        // waits compare.
        AppHarness.waitFor(() -> shown(preview) != null);
        Bitmap before = shown(preview);
        // Touching the exposure bar at its right end sets the highest value, which the effect
        // later reports as 2.0.
        drag(root.findViewById(R.id.exposure_seek_bar), 1f);
        // A redraw is detected as a new Bitmap object, not as changed pixels.
        AppHarness.waitFor(() -> shown(preview) != before);
        Bitmap exposed = shown(preview);
        AppHarness.tap(root.findViewById(R.id.saturation_button));
        // Saturation sits behind its own button, and touching its left end gives 0.0.
        drag(root.findViewById(R.id.saturation_seek_bar), 0f);
        AppHarness.waitFor(() -> shown(preview) != exposed);

        AppHarness.tap(root.findViewById(R.id.button_ok));
        // OK closes the dialog, and the effect is read only once the fragment is gone.
        AppHarness.waitFor(() -> dialog(a) == null);
        EffectColorAdjustment effect = colorEffect(a);
        assertNotNull(effect);
        assertEquals(2.0, effect.getExposure(), 1e-6);
        assertEquals(0.0, effect.getSaturation(), 1e-6);
        // values off their preset open on the adjust tab
        assertEquals(View.VISIBLE, open(a).findViewById(R.id.color_adjustment_settings).getVisibility());
        // Back closes the reopened dialog without changing the effect.
        dialog(a).getDialog().onBackPressed();
        AppHarness.waitFor(() -> dialog(a) == null);

        // A single undo removes the whole adjustment, so OK recorded it as one step.
        AppHarness.tap(a.findViewById(R.id.button_undo));
        AppHarness.idle();
        assertNull(colorEffect(a));
    }

    @Test
    public void presetIsKeptReadBackDiscardedByBackAndRemovedAsNoPreset() throws Exception {
        MainActivity a = editorWithVideo();
        View root = open(a);
        // Position 7 is Sepia, the last preset.
        tapItem(root, 7);
        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);
        EffectColorAdjustment sepia = colorEffect(a);
        // The effect stores the preset id together with its values, here a saturation of 0.0 and a
        // temperature of 3000.
        assertEquals(7, sepia.getPresetId());
        assertEquals(0.0, sepia.getSaturation(), 1e-6);
        assertEquals(3000f, sepia.getTemperature(), 0f);

        // opened again: the clip's preset is the selected one; back drops another choice
        root = open(a);
        RecyclerView filters = root.findViewById(R.id.filter_recycler);
        // The highlight marks the clip's stored preset when the dialog reopens.
        assertEquals(View.VISIBLE, item(filters, 7).findViewById(R.id.highlight).getVisibility());
        tapItem(root, 1);
        dialog(a).getDialog().onBackPressed();
        AppHarness.waitFor(() -> dialog(a) == null);
        // Back discarded the choice of position 1, leaving preset 7 on the clip.
        assertEquals(7, colorEffect(a).getPresetId());

        // the values of "no preset" take the adjustment off the clip
        root = open(a);
        tapItem(root, 0);
        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);
        // Choosing No filter and pressing OK removes the effect rather than storing neutral
        // values.
        assertNull(colorEffect(a));
    }

    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    static MainActivity editorWithVideo() throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.share(a, AppHarness.video("clip.mp4", 4000, 1280, 720));
        // A duration above zero means the shared clip is on the timeline.
        AppHarness.waitFor(() -> AppHarness.editor(a).getTimelineModel().getDuration() > 0);
        AppHarness.idle();
        return a;
    }

    private static View open(MainActivity a) throws InterruptedException {
        AppHarness.tap(a.findViewById(R.id.button_color_adjustment));
        AppHarness.idle();
        // dialog returns null if the tap added no fragment, and getView would then fail with a
        // NullPointerException.
        return dialog(a).getView();
    }

    private static DialogFragment dialog(MainActivity a) {
        return (DialogFragment) AppHarness.editor(a).getChildFragmentManager().findFragmentByTag("COLOR_ADJUSTMENT_FRAGMENT_KEY");
    }

    private static EffectColorAdjustment colorEffect(MainActivity a) {
        ITimelineModel model = (ITimelineModel) AppHarness.editor(a).getTimelineModel();
        // Collects the effects over the range from 0 to the full duration and picks the one named
        // EffectColorAdjustment; null means the clip carries none.
        LocalVideoEffect<?> found = EffectsHelper.findEffect(new ArrayList<>(model.getVideoEffects(new TimeRange(0, model.getDuration()))), "EffectColorAdjustment");
        return found == null ? null : (EffectColorAdjustment) found.getEffect();
    }

    /** The filter item at the position, scrolled into view. */
    private static View item(RecyclerView filters, int position) throws InterruptedException {
        // Scrolling and idling let the RecyclerView bind the holder, because
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        filters.scrollToPosition(position);
        AppHarness.idle();
        return filters.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView filters, int position) throws InterruptedException {
        return ((TextView) item(filters, position).findViewById(R.id.description)).getText().toString();
    }

    private static void tapItem(View root, int position) throws InterruptedException {
        AppHarness.tap(item(root.findViewById(R.id.filter_recycler), position));
    }

    private static Bitmap shown(ImageView view) {
        // Returns null before any drawable is set; the cast assumes the preview shows a
        // BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A touch on the bar at the given fraction of its width. */
    private static void drag(View bar, float fraction) {
        // Both events share one down time, and the up follows 10 ms later at the same point, so
        // the bar receives a tap rather than a move.
        long now = SystemClock.uptimeMillis();
        // A fraction of 1 touches the right edge and 0 the left edge, while y is the vertical
        // centre.
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
