/*
 * Robolectric tests that open the crop dialog from the editor's toolbar on one shared clip, drive
 * its crop view with synthetic touch gestures, and check the crop stored in the timeline's resize
 * effect after OK or back, along with the one-time tip. Each test builds the editor with
 * editorWith and opens the dialog with open. After closing the dialog it waits until dialog
 * returns null, then reads the effect through resize, which looks the effect up over the whole
 * project's time range. The gesture helpers send complete down, move and up sequences straight to
 * the view.
 */
package modules.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import Interfaces.local.ITimelineModel;
import Model.Effects.EffectResize;
import Model.Effects.EffectsHelper;
import Model.Effects.LocalVideoEffect;
import modules.crop.view.cut.CropImageView;

/** Crop of a video clip, from the editor's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Test
    public void pinchAndPanThenOkSetsTheCrop() throws Exception {
        MainActivity a = editorWith(AppHarness.video("clip.mp4", 4000, 1280, 720), "video/mp4");
        View root = open(a);
        // The 1280×720 clip gives a 16:9 frame, and the title shows it.
        assertEquals("Frame 16:9", ((TextView) root.findViewById(R.id.text_cut_title)).getText().toString());
        CropImageView cut = root.findViewById(R.id.cut_view);
        assertEquals(View.VISIBLE, cut.getVisibility());

        pinch(cut, 1.5f);
        pan(cut, 30, 20);
        // Copied with new RectF so the value compared after OK is the one the gestures left, not
        // whatever the view's own rect object holds later.
        RectF crop = new RectF(cut.getCropRect());
        // After the zoom and drag the rect must be non-empty in both directions; if it is not, the
        // message shows the rect.
        assertTrue(crop.toString(), crop.left < crop.right && crop.top < crop.bottom && crop.left + crop.right > 0.2f);

        AppHarness.tap(root.findViewById(R.id.button_ok));
        // The effect is read only after the crop fragment has left the fragment manager.
        AppHarness.waitFor(() -> dialog(a) == null);
        assertEquals(crop, resize(a).getCrop());
    }

    @Test
    public void backLeavesTheCropAsItWas() throws Exception {
        MainActivity a = editorWith(AppHarness.video("clip.mp4", 4000, 1280, 720), "video/mp4");
        View root = open(a);
        // A zoomed crop is committed first, so the saved value differs from the default and the
        // back case can be told apart from a reset.
        pinch(root.findViewById(R.id.cut_view), 1.5f);
        AppHarness.tap(root.findViewById(R.id.button_ok));
        AppHarness.waitFor(() -> dialog(a) == null);
        RectF saved = new RectF(resize(a).getCrop());

        root = open(a);
        // The pan followed by back must not reach the effect.
        pan(root.findViewById(R.id.cut_view), 40, 40);
        dialog(a).getDialog().onBackPressed();
        AppHarness.waitFor(() -> dialog(a) == null);
        assertEquals(saved, resize(a).getCrop());
    }

    @Test
    public void tipIsShownUntilClosedOnce() throws Exception {
        // This test uses a photo clip; the tip is a ViewGroup whose second child closes it.
        MainActivity a = editorWith(AppHarness.photo("photo.png", 640, 480), "image/png");
        View root = open(a);
        ViewGroup tip = root.findViewById(R.id.tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Tapping child 1 hides the tip and records the closed flag in preferences under the key
        // checked below.
        AppHarness.tap(tip.getChildAt(1));
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertTrue(PreferenceUtils.getBoolean(a, "IS_CROP_TIP_FINISHED_PREFS_KEY", false));
        dialog(a).getDialog().onBackPressed();
        AppHarness.waitFor(() -> dialog(a) == null);

        // On reopening, the stored flag keeps the tip hidden from the start.
        assertEquals(View.INVISIBLE, open(a).findViewById(R.id.tip).getVisibility());
    }

    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    /** The editor with the file shared into the app as its one clip. */
    static MainActivity editorWith(File file, String type) throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.share(a, file);
        // Waits until the timeline reports a positive duration, which means the shared clip is in
        // the model, then idles once more before the test touches the views.
        AppHarness.waitFor(() -> model(a).getDuration() > 0);
        AppHarness.idle();
        return a;
    }

    static View open(MainActivity a) throws InterruptedException {
        // Precondition: the crop fragment must be attached after the tap and idle; otherwise
        // dialog returns null and getView throws NullPointerException.
        AppHarness.tap(a.findViewById(R.id.button_crop));
        AppHarness.idle();
        return dialog(a).getView();
    }

    static DialogFragment dialog(MainActivity a) {
        // Looks up the crop fragment by its tag in the editor's child fragment manager. The result
        // is null once the dialog is closed, which the tests wait for.
        return (DialogFragment) AppHarness.editor(a).getChildFragmentManager().findFragmentByTag("CROP_FRAGMENT_KEY");
    }

    static ITimelineModel model(MainActivity a) {
        return (ITimelineModel) AppHarness.editor(a).getTimelineModel();
    }

    static Object effect(MainActivity a, String id) {
        // Collects the effects over 0 to the duration, the whole project, copies them into a list
        // for findEffect and unwraps the match. Returns null when no effect has the id.
        LocalVideoEffect<?> found = EffectsHelper.findEffect(new ArrayList<>(model(a).getVideoEffects(new TimeRange(0, model(a).getDuration()))), id);
        return found == null ? null : found.getEffect();
    }

    static EffectResize resize(MainActivity a) {
        return (EffectResize) effect(a, "EffectResize");
    }

    /** Two fingers spread apart about the view's centre until their distance grows by the factor. */
    static void pinch(View view, float factor) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // Both fingers start on the diagonal through the centre, each half px from it along both
        // axes; taking 0.6 of the shorter half-side keeps them inside the view. Example: a
        // 1000×600 view gives cx 500, cy 300 and half 180.
        float half = Math.min(cx, cy) * 0.6f;
        long t = SystemClock.uptimeMillis();
        // Finger 0 goes down first, at the same point it has in the two-finger events that follow.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - half, cy - half, 0));
        // Pointer index 1 in the action bits marks the second finger, id 1, as the one going down.
        view.dispatchTouchEvent(twoFingers(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, half));
        float d = half;
        for (int i = 1; i <= 10; i++) {
            // d grows linearly from half to half·factor over ten steps 20 ms apart. With half 180
            // and factor 1.5, step 5 gives 180·1.25 = 225 and step 10 gives 270.
            d = half * (1 + (factor - 1) * i / 10f);
            view.dispatchTouchEvent(twoFingers(t, t + i * 20, MotionEvent.ACTION_MOVE, cx, cy, d));
        }
        // Finger 1 lifts first, then finger 0 lifts at its last spot, so the view receives a
        // complete gesture.
        view.dispatchTouchEvent(twoFingers(t, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, d));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, cx - d, cy - d, 0));
    }

    private static MotionEvent twoFingers(long down, long at, int action, float cx, float cy, float d) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits up-left and finger 1 down-right of the centre, so their distance is
            // 2d√2 and grows in proportion to d.
            coords[i].x = i == 0 ? cx - d : cx + d;
            coords[i].y = i == 0 ? cy - d : cy + d;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers with no meta or button state and precision 1; device, edge flags, source
        // and flags are all 0.
        return MotionEvent.obtain(down, at, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger dragged across the view by the offset. */
    static void pan(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves adds a tenth of the offset. For example, dx 30 moves 3 px per
            // step and ends at the full offset, where the finger lifts.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
