/*
 * Drives the editor's clip dialogs as a user would under Robolectric, then checks both the text
 * they show and the effects left in the timeline model. Each test starts the editor, imports
 * generated media through importClips, and taps toolbar buttons and dialog controls. Every input
 * helper ends in settle, so each assertion sees the UI at rest. Dialogs are looked up by tag in
 * the editor's child fragment manager. Model times are microseconds, so a 4000 ms clip has
 * duration 4000000. PromoBannersTest reuses the static helpers.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.Utils.TimeRange;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.videoclip.movaviclips.soloop.R;

import Interfaces.local.ITimelineModel;
import Model.Effects.EffectAudioSpeedUp;
import Model.Effects.EffectFadeVideo;
import Model.Effects.EffectResize;
import Model.Effects.EffectTranspose;
import Model.Effects.EffectVideoSpeedUp;
import Model.Effects.EffectsHelper;
import Model.Effects.Factory;
import Model.Effects.LocalVideoEffect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The clip dialogs of the editor's toolbar: speed, duration, transitions, rotate, aspect ratio. */
@RunWith(RobolectricTestRunner.class)
public class ClipDialogsTest {

    /** The next test starts a new application in the same process: the promo manager's singleton goes with this one. */
    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    @Test
    public void speedDialogChangesTheVideoClipsSpeed() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.video("clip.mp4", 4000, 640, 360));
        ITimelineModel model = model(editor);

        // The first clip's strip width is taken before any change; its width after the speed
        // change is checked against it as a ratio.
        int strip = stripWidth(a);
        press(a.findViewById(R.id.button_speed));
        View dialog = dialog(editor, "SPEED_DIALOG_FRAGMENT_KEY").getView();
        assertEquals("Clip length: 0:04.0", text(dialog, R.id.text_clip_duration));
        // On a nine-mark bar, point 4 is the middle mark; the length doubles from 0:04.0 to
        // 0:08.0.
        touchPoint(dialog.findViewById(R.id.seekbar_speed), 4, 9); // x0.5
        assertEquals("Clip length: 0:08.0", text(dialog, R.id.text_clip_duration));
        // A single press turns the sound off, which the model shows as a silent
        // EffectAudioSpeedUp.
        press(dialog.findViewById(R.id.switch_sound));
        press(dialog.findViewById(R.id.button_confirm));

        assertNull(dialogOrNull(editor, "SPEED_DIALOG_FRAGMENT_KEY"));
        // 4000000 µs at factor 0.5 gives 8000000 µs, and the strip grows by the same factor of 2.
        assertEquals(8000000L, model.getDuration());
        TimeRange clip = TimeRange.create(0, 8000000L);
        assertEquals(0.5, ((EffectVideoSpeedUp) EffectsHelper.findEffect(model.getVideoEffects(clip), "EffectVideoSpeedUp").getEffect()).getFactor(), 1e-9);
        EffectAudioSpeedUp audio = (EffectAudioSpeedUp) EffectsHelper.findEffect(model.getAudioEffects(clip), "EffectAudioSpeedUp").getEffect();
        assertTrue(audio.isSilent());
        assertEquals("0:08.0", text(a.getWindow().getDecorView(), R.id.text_duration));
        assertEquals(2.0, (double) stripWidth(a) / strip, 0.05);
        // The selected speed button marks a clip whose speed differs from normal.
        assertTrue(a.findViewById(R.id.button_speed).isSelected());

        // cancel changes nothing
        press(a.findViewById(R.id.button_speed));
        // The dialog reopens showing the current 0:08.0 length, not the original 0:04.0.
        dialog = dialog(editor, "SPEED_DIALOG_FRAGMENT_KEY").getView();
        assertEquals("Clip length: 0:08.0", text(dialog, R.id.text_clip_duration));
        touchPoint(dialog.findViewById(R.id.seekbar_speed), 8, 9); // x1.5
        press(dialog.findViewById(R.id.button_cancel));
        assertNull(dialogOrNull(editor, "SPEED_DIALOG_FRAGMENT_KEY"));
        assertEquals(8000000L, model.getDuration());

        // back to normal speed with sound: the clip is as it came
        press(a.findViewById(R.id.button_speed));
        dialog = dialog(editor, "SPEED_DIALOG_FRAGMENT_KEY").getView();
        touchPoint(dialog.findViewById(R.id.seekbar_speed), 6, 9); // x1
        // A second press of the switch turns the sound back on.
        press(dialog.findViewById(R.id.switch_sound));
        press(dialog.findViewById(R.id.button_confirm));
        assertEquals(4000000L, model.getDuration());
        // With speed back at 1, the speed effect is gone entirely rather than kept with factor 1;
        // findEffect returns null when no effect matches.
        assertNull(EffectsHelper.findEffect(model.getVideoEffects(TimeRange.create(0, 4000000L)), "EffectVideoSpeedUp"));
        assertFalse(a.findViewById(R.id.button_speed).isSelected());
    }

    @Test
    public void durationDialogChangesThePhotoClipsDuration() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.photo("photo.png", 64, 48));
        ITimelineModel model = model(editor);
        // The photo's default length, read before the dialog opens, is what the dialog must echo.
        long before = model.getDuration();

        // Photos have no speed control; the duration button takes its place.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button_speed).getVisibility());
        press(a.findViewById(R.id.button_duration));
        View dialog = dialog(editor, "PHOTO_DURATION_DIALOG_FRAGMENT_KEY").getView();
        assertEquals("Clip length: " + com.pritetia.mobile.Utils.DurationFormatter.format(before), text(dialog, R.id.text_clip_duration));
        View bar = dialog.findViewById(R.id.seekbar_duration);
        // One pixel short of the right edge, so the touch still lands inside the bar.
        touch(bar, bar.getWidth() - 1f); // the end of the board: 10 s
        press(dialog.findViewById(R.id.button_confirm));

        assertNull(dialogOrNull(editor, "PHOTO_DURATION_DIALOG_FRAGMENT_KEY"));
        // A tolerance of 1000 µs allows for the touch not landing exactly on the bar's end value.
        assertEquals(10000000L, model.getDuration(), 1000);
        assertEquals("0:10.0", text(a.getWindow().getDecorView(), R.id.text_duration));
    }

    @Test
    public void transitionsDialogSetsFadesAtTheClipsEdges() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.video("clip.mp4", 5000, 640, 360));
        ITimelineModel model = model(editor);

        press(a.findViewById(R.id.button_transitions));
        View dialog = dialog(editor, "TRANSITION_DIALOG").getView();
        assertEquals("Clip length: 0:05.0", text(dialog, R.id.text_clip_length));
        chooseFades(dialog, true, true);
        press(dialog.findViewById(R.id.btn_ok));

        assertNull(dialogOrNull(editor, "TRANSITION_DIALOG"));
        EffectFadeVideo fade = (EffectFadeVideo) EffectsHelper.findEffect(model.getVideoEffects(TimeRange.create(0, 5000000L)), "EffectFadeVideo").getEffect();
        // Each chosen fade lasts 1000000 µs, one second.
        assertEquals(1000000L, fade.getInDuration());
        assertEquals(1000000L, fade.getOutDuration());
        assertTrue(a.findViewById(R.id.button_transitions).isSelected());
    }

    @Test
    public void transitionsAreForbiddenOnShortClipsAndRefusedWhenLongerThanTheClip() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.video("short.mp4", 800, 640, 360),
                AppHarness.video("clip.mp4", 1500, 640, 360));
        ITimelineModel model = model(editor);

        press(a.findViewById(R.id.button_transitions));
        // The 800 ms clip gets no dialog, only a message saying transitions are not allowed.
        assertNull(dialogOrNull(editor, "TRANSITION_DIALOG"));
        assertEquals(a.getString(R.string.transitions_dialog_alert_forbid_message_text), closeMessage(editor));

        // 1200000 µs is 1.2 s, past the first clip's 800 ms and inside the second clip, which runs
        // 800–2300 ms.
        seek(a, 1200000L); // the second clip
        press(a.findViewById(R.id.button_transitions));
        View dialog = dialog(editor, "TRANSITION_DIALOG").getView();
        // Two one-second fades need 2000000 µs, more than the 1500000 µs clip, so OK brings up the
        // error message and writes no effect.
        chooseFades(dialog, true, true);
        press(dialog.findViewById(R.id.btn_ok));
        assertEquals(a.getString(R.string.transitions_dialog_alert_error_message_text), closeMessage(editor));
        assertNull(EffectsHelper.findEffect(model.getVideoEffects(TimeRange.create(800000L, 2300000L)), "EffectFadeVideo"));

        // The dialog stays open after the error, so the same view can be reused; fade-in alone
        // (1000000 µs) fits in the clip.
        chooseFades(dialog, true, false);
        press(dialog.findViewById(R.id.btn_ok));
        assertNull(dialogOrNull(editor, "TRANSITION_DIALOG"));
        EffectFadeVideo fade = (EffectFadeVideo) EffectsHelper.findEffect(model.getVideoEffects(TimeRange.create(800000L, 2300000L)), "EffectFadeVideo").getEffect();
        assertEquals(1000000L, fade.getInDuration());
        assertEquals(0L, fade.getOutDuration());
    }

    @Test
    public void rotateTurnsTheClipAndAsksFirstWhenItIsCropped() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.video("clip.mp4", 3000, 640, 360));
        ITimelineModel model = model(editor);
        TimeRange clip = TimeRange.create(0, 3000000L);

        press(a.findViewById(R.id.button_rotate));
        // One rotation leaves the transpose angle at 270; the next one below gives 180, so each
        // press turns the clip by 90 degrees.
        assertEquals(270, angle(model, clip));

        crop(model, clip);
        press(a.findViewById(R.id.button_rotate));
        // With a crop present, the rotation waits for the reset question; the unchanged 270 below
        // shows nothing was applied yet.
        AlertDialog reset = (AlertDialog) dialog(editor, "RESET_CROP_AFTER_ROTATE_DIALOG_FRAGMENT_KEY").getDialog();
        assertEquals(a.getString(R.string.crop_reset_after_rotate_dialog_msg), text(reset.getWindow().getDecorView(), android.R.id.message));
        assertEquals(270, angle(model, clip));
        press(reset.getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals(180, angle(model, clip));
        // Confirming both rotates the clip and clears the crop to an all-zero rectangle.
        assertEquals(new RectF(0, 0, 0, 0), resize(model, clip).getCrop());
    }

    @Test
    public void aspectRatioDialogSetsTheFrameSizeAfterTheFirstImport() throws Exception {
        MainActivity a = AppHarness.startEditor();
        // importClips is not used here because it cancels the first-import ratio dialog, which
        // this test needs open.
        a.onVideosChosen(Arrays.asList(AppHarness.video("clip.mp4", 3000, 640, 360)));
        VideoEditorFragment editor = AppHarness.editor(a);
        AppHarness.waitFor(() -> model(editor).isReady() && model(editor).getDuration() > 0);
        settle();

        View dialog = dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView();
        // A 640×360 clip is 16:9, so that ratio is preselected.
        assertTrue(dialog.findViewById(R.id.ratio_16x9).isSelected());
        press(dialog.findViewById(R.id.ratio_9x16));

        assertNull(dialogOrNull(editor, "ASPECT_RATIO_FRAGMENT_KEY"));
        // Choosing 9:16 makes the frame 720×1280, and the player layout's shape follows it.
        assertEquals(720, (int) model(editor).getVideoSize().first);
        assertEquals(1280, (int) model(editor).getVideoSize().second);
        View frame = a.findViewById(R.id.player_layout);
        assertEquals(9f / 16f, (float) frame.getWidth() / frame.getHeight(), 0.02f);
    }

    @Test
    public void aspectRatioResetsCropsOnlyWhenConfirmedAndCancelKeepsTheSize() throws Exception {
        MainActivity a = AppHarness.startEditor();
        VideoEditorFragment editor = importClips(a, AppHarness.video("clip.mp4", 3000, 640, 360));
        ITimelineModel model = model(editor);
        TimeRange clip = TimeRange.create(0, 3000000L);

        press(a.findViewById(R.id.button_aspect_ratio));
        // Cancel keeps the 1280-wide frame that came from the 16:9 clip.
        press(dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView().findViewById(R.id.button_cancel));
        assertNull(dialogOrNull(editor, "ASPECT_RATIO_FRAGMENT_KEY"));
        assertEquals(1280, (int) model.getVideoSize().first);

        crop(model, clip);
        press(a.findViewById(R.id.button_aspect_ratio));
        press(dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView().findViewById(R.id.ratio_1x1));
        // Because the clip is cropped, choosing 1:1 asks first; the negative answer leaves both
        // size and crop unchanged.
        AlertDialog reset = (AlertDialog) dialog(editor, "RESET_CROP_AFTER_ASPECT_RATIO_DIALOG_FRAGMENT_KEY").getDialog();
        press(reset.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(1280, (int) model.getVideoSize().first);
        assertFalse(new RectF(0, 0, 0, 0).equals(resize(model, clip).getCrop()));

        press(a.findViewById(R.id.button_aspect_ratio));
        press(dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView().findViewById(R.id.ratio_1x1));
        reset = (AlertDialog) dialog(editor, "RESET_CROP_AFTER_ASPECT_RATIO_DIALOG_FRAGMENT_KEY").getDialog();
        press(reset.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive answer applies 1:1 as 720×720 and clears the crop.
        assertEquals(720, (int) model.getVideoSize().first);
        assertEquals(720, (int) model.getVideoSize().second);
        assertEquals(new RectF(0, 0, 0, 0), resize(model, clip).getCrop());
        View frame = a.findViewById(R.id.player_layout);
        // A 2 px tolerance covers rounding in the layout's pixel sizes.
        assertEquals(frame.getWidth(), frame.getHeight(), 2);
    }

    // --- the user's hands and eyes ---

    /** Imports the files as the gallery hands them over, then closes the first-import ratio dialog. */
    static VideoEditorFragment importClips(MainActivity a, File... files) throws InterruptedException {
        // Media are passed in as files; the timeline is ready only when the model reports both
        // ready and a nonzero duration.
        a.onVideosChosen(Arrays.asList(files));
        VideoEditorFragment editor = AppHarness.editor(a);
        AppHarness.waitFor(() -> model(editor).isReady() && model(editor).getDuration() > 0);
        settle();
        // The first import always opens the ratio dialog, and it has to be closed before the
        // toolbar can be used.
        press(dialog(editor, "ASPECT_RATIO_FRAGMENT_KEY").getView().findViewById(R.id.button_cancel));
        assertNull(dialogOrNull(editor, "ASPECT_RATIO_FRAGMENT_KEY"));
        return editor;
    }

    static ITimelineModel model(VideoEditorFragment editor) {
        return (ITimelineModel) editor.getTimelineModel();
    }

    /** Lets the dialogs' animations and the app's threads finish. */
    static void settle() throws InterruptedException {
        // The harness is idled both before and after the main looper moves ahead a second, so work
        // released by that clock advance also runs.
        AppHarness.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHarness.idle();
    }

    /** A tap on a view the user can see and use. */
    static void press(View view) throws InterruptedException {
        // A hidden or disabled view fails the test here instead of taking a tap no user could
        // make.
        assertTrue("shown: " + view, view.isShown());
        assertTrue("enabled: " + view, view.isEnabled());
        AppHarness.tap(view);
        settle();
    }

    static DialogFragment dialogOrNull(VideoEditorFragment editor, String tag) {
        // Only dialogs shown through the editor's child fragment manager are found; null means no
        // fragment with that tag.
        return (DialogFragment) editor.getChildFragmentManager().findFragmentByTag(tag);
    }

    static DialogFragment dialog(VideoEditorFragment editor, String tag) {
        DialogFragment dialog = dialogOrNull(editor, tag);
        // The fragment must exist and its dialog must be on screen; the tag is the failure
        // message.
        assertNotNull(tag, dialog);
        assertTrue(tag, dialog.getDialog().isShowing());
        return dialog;
    }

    /** The width of the first clip on the timeline's strip. */
    static int stripWidth(MainActivity a) {
        return ((RecyclerView) a.findViewById(R.id.timeline)).findViewHolderForAdapterPosition(0).itemView.getWidth();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Reads the message dialog's text and taps its OK button. */
    static String closeMessage(VideoEditorFragment editor) throws InterruptedException {
        AlertDialog message = (AlertDialog) dialog(editor, "ALERT_DIALOG_FRAGMENT_KEY").getDialog();
        String text = text(message.getWindow().getDecorView(), android.R.id.message);
        press(message.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(dialogOrNull(editor, "ALERT_DIALOG_FRAGMENT_KEY"));
        return text;
    }

    /**
     * Sends a DOWN and an UP at the same x, halfway down the view, 10 ms apart and sharing one
     * down time, then settles.
     */
    static void touch(View view, float x) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A tap on the n-th of the marked seek bar's points (its marks are evenly spaced). */
    static void touchPoint(View bar, int point, int count) throws InterruptedException {
        // Half the bar's height is taken as the inset at each end. With count 9, point 0 lands at
        // inset, point 8 at width − inset, and point 4 at the exact middle.
        float inset = bar.getHeight() / 2f;
        touch(bar, inset + (bar.getWidth() - 2 * inset) * point / (count - 1));
    }

    /** Drags the timeline's seek bar to the given time. */
    static void seek(MainActivity a, long us) throws InterruptedException {
        android.widget.SeekBar bar = a.findViewById(R.id.seekbar);
        float left = bar.getPaddingLeft();
        float width = bar.getWidth() - left - bar.getPaddingRight();
        // The time is divided by 1000 and then by the bar's max, so the max is read as
        // milliseconds; e.g. 1200000 µs becomes 1200 before scaling across the padded width.
        float x = left + width * (us / 1000f) / bar.getMax();
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The drag starts at the bar's left edge and moves to x, so the thumb ends where the UP
        // lands.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    static void chooseFades(View dialog, boolean fadeIn, boolean fadeOut) throws InterruptedException {
        // Both sections are assumed to expand together, and they are toggled only while collapsed;
        // on a second call within the same dialog they are already open, and a toggle would close
        // them.
        if (!dialog.findViewById(R.id.rad_group_begin).isShown()) {
            press(dialog.findViewById(R.id.toggle_begin_expand));
            press(dialog.findViewById(R.id.toggle_end_expand));
        }
        press(dialog.findViewById(fadeIn ? R.id.rad_btn_begin_in_black : R.id.rad_btn_begin_none));
        press(dialog.findViewById(fadeOut ? R.id.rad_btn_end_out_black : R.id.rad_btn_end_none));
    }

    static int angle(ITimelineModel model, TimeRange clip) {
        // Throws if the clip has no transpose effect, since findEffect then returns null.
        return ((EffectTranspose) EffectsHelper.findEffect(model.getVideoEffects(clip), "EffectTranspose").getEffect()).getAngle();
    }

    static EffectResize resize(ITimelineModel model, TimeRange clip) {
        return (EffectResize) EffectsHelper.findEffect(model.getVideoEffects(clip), "EffectResize").getEffect();
    }

    /** The clip as the crop tool leaves it: its frame cut to an inner rectangle. */
    static void crop(ITimelineModel model, TimeRange clip) throws InterruptedException {
        // The effects are copied so that the list the model returned is not edited in place before
        // setVideoEffects.
        List<LocalVideoEffect<?>> effects = new ArrayList<>(model.getVideoEffects(clip));
        EffectResize resize = resize(model, clip);
        effects.remove(EffectsHelper.findEffect(effects, "EffectResize"));
        // The width and height stay as they were; only the crop becomes the inner 0.1–0.9
        // rectangle.
        effects.add(Factory.createLocalVideoEffect(new EffectResize(resize.getWidth(), resize.getHeight(), new RectF(0.1f, 0.1f, 0.9f, 0.9f))));
        model.setVideoEffects(clip, effects);
        settle();
    }
}
