/*
 * Robolectric tests of the editor's timeline. Each test starts the app through share, which sends
 * files as a share intent and waits for the import. The tests then act through taps and synthetic
 * touch sequences sent to the window's decor view, and check the timeline model, the strip's
 * segment count and the labels. Model times are in microseconds, so a 3000 ms clip spans
 * 3,000,000, while the seek bar's progress is in milliseconds. Each gesture helper ends with
 * settle, which advances the main looper by two seconds before the checks. Tests that deliver a
 * new intent or restart the app keep the ActivityController to drive its lifecycle.
 */
package timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.InputDevice;
import android.widget.PopupWindow;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.Utils.settings.UtilsInitializer;
import com.pritetia.mobile.gallery.folderview.GalleryFragment;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import Interfaces.local.ITimelineModel;

/** The timeline's jobs on the editor screen: add, scrub and zoom, split, delete, copy, move, undo, play, new project, save and restore. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

    /** Shares the files into the app, as another app's share sheet does, and waits for the import. */
    static ActivityController<MainActivity> share(File... files) throws InterruptedException {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Both readiness and a positive duration are required, so every test starts with the
        // import finished.
        AppHarness.waitFor(() -> model(controller.get()).isReady() && model(controller.get()).getDuration() > 0);
        return controller;
    }

    static ITimelineModel model(MainActivity activity) {
        return (ITimelineModel) AppHarness.editor(activity).getTimelineModel();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int segments(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.timeline)).getAdapter().getItemCount();
    }

    static long position(MainActivity activity) {
        return AppHarness.editor(activity).getPosition();
    }

    /** Drags a finger across the view, from one fraction of its width to another. */
    static void drag(MainActivity activity, View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // x maps the fraction onto the padded content width. Example: a view at window x 0, 1000
        // wide with 20 px padding on each side, turns fraction 0.25 into 20 + 0.25 × 960 = 260.
        float x0 = at[0] + view.getPaddingLeft() + from * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        float x1 = at[0] + view.getPaddingLeft() + to * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        // The events go to the decor view, so the window's normal dispatch finds the view under
        // the finger, as it does for real touches.
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 100 ms apart, with the lift 1500 ms after the down: the finger crosses the
            // span slowly.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x1, y, 0));
        settle();
    }

    static void settle() {
        // Advances the main looper's clock by two seconds and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void tap(MainActivity activity, int id) throws InterruptedException {
        AppHarness.tap(activity.findViewById(id));
        AppHarness.idle();
    }

    /**
     * The play button's label while playing.
     */
    static final String PAUSE = "Pause";

    /** Each test is a fresh process: the app's singletons are made again by the next Application. */
    @After
    public void endProcess() {
        AppHarness.newProcess();
    }

    static File clip(String name, long ms) throws java.io.IOException {
        // A portrait 1080×1920 video of the given length in milliseconds.
        return AppHarness.video(name, ms, 1080, 1920);
    }

    static DialogFragment dialog(MainActivity activity, String tag) {
        // Finds the editor's dialog fragment by tag; returns null when none with that tag is
        // attached.
        return (DialogFragment) AppHarness.editor(activity).getChildFragmentManager().findFragmentByTag(tag);
    }

    static boolean undoEnabled(MainActivity activity) {
        return activity.findViewById(R.id.button_undo).isEnabled();
    }

    /** Scrubs with the seek bar to the fraction of the project. */
    static void scrub(MainActivity activity, float to) {
        // The drag starts at the seek bar's left edge. With two 4 s clips, a fraction of 0.25
        // lands at 2,000,000 µs.
        drag(activity, activity.findViewById(R.id.seekbar), 0f, to);
    }

    @Test
    public void sharedFilesBecomeOneSegmentEachWithTheFirstClipsFrameSize() throws Exception {
        // A 100-byte, zero-filled file named as audio, next to the clip. It is shared too but
        // yields no segment.
        File broken = new File(clip("portrait.mp4", 4000).getParent(), "song.mp3");
        java.nio.file.Files.write(broken.toPath(), new byte[100]);
        MainActivity a = share(clip("portrait.mp4", 4000), AppHarness.photo("photo.png", 640, 480), broken).get();

        assertEquals(2, segments(a));
        // The 4 s video plus the photo gives 9,000,000 µs, so the photo takes 5 s.
        assertEquals(9000000L, model(a).getDuration());
        assertEquals("0:09.0", text(a, R.id.text_duration));
        // 720×1280 follows the first clip, a portrait 1080×1920 video, and not the landscape
        // photo.
        assertEquals(Pair.create(720, 1280), model(a).getVideoSize());
        assertFalse(a.findViewById(R.id.text_start_work).isShown());
        View first = ((RecyclerView) a.findViewById(R.id.timeline)).getChildAt(0).findViewById(R.id.timeline_item);
        // Waits until the first segment's private previews list, read by reflection, has a first
        // entry.
        AppHarness.waitFor(() -> {
            java.util.List<?> thumbnails = ReflectionHelpers.getField(first, "previews");
            return thumbnails != null && thumbnails.get(0) != null;
        });
        // a new project goes on to the aspect ratio choice, without an error report
        assertNotNull(dialog(a, "ASPECT_RATIO_FRAGMENT_KEY"));
        assertNull(dialog(a, "ALERT_DIALOG_FRAGMENT_KEY"));
    }

    @Test
    public void seekBarAndStripScrubAndPinchZoomKeepsThePosition() throws Exception {
        MainActivity a = share(clip("a.mp4", 4000), clip("b.mp4", 4000)).get();
        scrub(a, 0.25f);
        // The position must be within 10,000 µs, that is 10 ms, of the target.
        assertEquals(2000000, position(a), 10000);
        assertEquals(DurationFormatter.format(position(a)), text(a, R.id.text_elapsed));
        // Progress is in milliseconds, so it must equal position / 1000 within 1.
        assertEquals(position(a) / 1000, ((SeekBar) a.findViewById(R.id.seekbar)).getProgress(), 1);

        RecyclerView strip = a.findViewById(R.id.timeline);
        drag(a, strip, 0.6f, 0.4f); // the strip moves left: later in the project
        long later = position(a);
        assertTrue(later > 2000000);
        assertEquals(later / 1000, ((SeekBar) a.findViewById(R.id.seekbar)).getProgress(), 1);
        assertEquals(later, AppHarness.editor(a).getPosition());

        int width = strip.getChildAt(0).getWidth();
        // Spreading the fingers from 180 to 300 px widens the segments. The position must stay in
        // the same tenth of a second, compared by integer division by 100,000 µs.
        pinch(a, strip, 180, 300);
        assertTrue(strip.getChildAt(0).getWidth() > width);
        assertEquals(later / 100000, position(a) / 100000);
    }

    @Test
    public void splitAtThePlayheadOrInsertAtAClipEdge() throws Exception {
        MainActivity a = share(clip("a.mp4", 4000), clip("b.mp4", 4000)).get();
        // within 0.1 s of the edge between the clips the button adds: the insert choice, then the gallery
        scrub(a, 0.5f);
        tap(a, R.id.button_split_add);
        // Half of the 8 s project is 4,000,000 µs, exactly the edge, so the splits stay as they
        // were.
        assertArrayEquals(new long[] {0, 4000000, 8000000}, model(a).getSplits());
        DialogFragment choice = dialog(a, "INSERT_CHOICE_FRAGMENT_KEY");
        choice.getDialog().findViewById(R.id.button_video).performClick();
        AppHarness.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GalleryFragment);
        a.onVideosChosen(Arrays.asList(clip("c.mp4", 1000))); // the gallery hands back the chosen video
        AppHarness.waitFor(() -> model(a).getDuration() == 9000000L);
        // The 1 s clip goes in at the 4 s edge, so b's split points shift by 1,000,000.
        assertArrayEquals(new long[] {0, 4000000, 5000000, 9000000}, model(a).getSplits());
        assertEquals(3, segments(a));

        // 2/9 of the new 9 s project is 2 s, inside clip a, so this press splits at the playhead.
        scrub(a, 2f / 9);
        long playhead = position(a);
        tap(a, R.id.button_split_add);
        assertEquals(playhead, model(a).getSplits()[1]);
        assertEquals(4, segments(a));
        // The first split shows a help popup and records that in preferences. After it is
        // dismissed, a later split shows no new popup, which the assertSame on the latest popup
        // checks.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        assertTrue(PreferenceUtils.getBoolean(a, "delete_tooltip_shown", false));
        help.dismiss();

        // 7/9 of 9 s is 7 s, inside clip b.
        scrub(a, 7f / 9);
        tap(a, R.id.button_split_add);
        assertEquals(5, segments(a));
        assertSame(help, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aShareIntoTheRunningAppStartsANewProjectWithIt() throws Exception {
        ActivityController<MainActivity> app = share(clip("a.mp4", 3000), clip("b.mp4", 4000));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip("c.mp4", 2000)));
        // The new share arrives while the activity is running, between pause and resume.
        app.pause();
        app.newIntent(intent);
        app.resume();
        MainActivity a = app.get();
        // The project now holds only c: 2,000,000 µs in one segment.
        AppHarness.waitFor(() -> model(a).isReady() && model(a).getDuration() == 2000000L);
        assertEquals(1, segments(a));
    }

    @Test
    public void deleteButtonAndSwipeRemoveClipsAndTheLastResetsTheProject() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000), clip("b.mp4", 4000)).get();
        // Delete removes clip a and leaves b's 4,000,000 µs.
        tap(a, R.id.button_delete);
        assertEquals(1, segments(a));
        assertEquals(4000000L, model(a).getDuration());
        assertTrue(undoEnabled(a));

        RecyclerView strip = a.findViewById(R.id.timeline);
        // Swiping away the only remaining segment empties the project and brings back the start
        // screen.
        swipe(a, strip.getChildAt(0));
        AppHarness.idle();
        assertEquals(0L, model(a).getDuration());
        assertTrue(a.findViewById(R.id.text_start_work).isShown());
        assertTrue(a.findViewById(R.id.button_create_project).isShown());
    }

    @Test
    public void copyInsertsTheCurrentClipAfterIt() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000), clip("b.mp4", 4000)).get();
        // 0.75 of 7 s is 5.25 s, inside b, so b is copied right after itself: splits at 0, 3, 7
        // and 11 s.
        scrub(a, 0.75f);
        tap(a, R.id.button_copy);
        assertArrayEquals(new long[] {0, 3000000, 7000000, 11000000}, model(a).getSplits());
        assertEquals(3, segments(a));
        assertEquals("0:11.0", text(a, R.id.text_duration));
    }

    @Test
    public void moveModeLiftsTheClipAndPastesItAtTheChosenPlace() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000), clip("b.mp4", 4000)).get();
        tap(a, R.id.button_move);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.move_controls_pane_root).getVisibility());
        // Left is disabled because the lifted clip, a, is already first.
        assertFalse(a.findViewById(R.id.button_left).isEnabled());
        pasteRight(a);
        // a now follows b: b spans 0 to 4 s and a spans 4 to 7 s.
        assertArrayEquals(new long[] {0, 4000000, 7000000}, model(a).getSplits());
        // Pasting closes move mode.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.move_controls_pane_root).getVisibility());
        assertTrue(a.findViewById(R.id.button_move).isEnabled());
    }

    @Test
    public void undoRevertsEachEditAndTheButtonFollowsTheStack() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000), clip("b.mp4", 4000)).get();
        long[] start = {0, 3000000, 7000000};
        assertFalse(undoEnabled(a));

        scrub(a, 0.25f);
        tap(a, R.id.button_split_add);
        // Split, copy and delete are three edits, each undone by one tap below.
        tap(a, R.id.button_copy);
        tap(a, R.id.button_delete);
        assertTrue(undoEnabled(a));
        for (int i = 0; i < 3; i++) {
            tap(a, R.id.button_undo);
        }
        assertArrayEquals(start, model(a).getSplits());
        assertFalse(undoEnabled(a));

        // A move is one undoable step as well.
        moveCurrentClipRight(a);
        assertTrue(undoEnabled(a));
        tap(a, R.id.button_undo);
        assertArrayEquals(start, model(a).getSplits());
        assertEquals(2, segments(a));
        assertFalse(undoEnabled(a));
    }

    @Test
    public void playAndPauseInTheEditor() throws Exception {
        MainActivity a = share(clip("a.mp4", 8000)).get();
        // the device gives the player's view its surface
        MMCPlayerView player = a.findViewById(R.id.player);
        // The surface is handed over through the texture listener method, with the view's own
        // size.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), player.getWidth(), player.getHeight());
        AppHarness.idle();
        tap(a, R.id.button_play);
        // Playing must pass 200,000 µs, 0.2 s, with the label switched to Pause.
        AppHarness.waitFor(() -> PAUSE.equals(text(a, R.id.button_play)) && position(a) > 200000);
        tap(a, R.id.button_play);
        AppHarness.waitFor(() -> "Play".equals(text(a, R.id.button_play)));
        long stopped = position(a);
        // Real time passes and queued work runs, yet a paused player must not move the position.
        Thread.sleep(200);
        AppHarness.idle();
        assertEquals(stopped, position(a));
    }

    @Test
    public void restartAsksAndStartsANewProject() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000)).get();
        // The restart control sits in the action bar's custom view.
        View restart = a.getSupportActionBar().getCustomView().findViewById(R.id.menu_restart);
        AppHarness.tap(restart);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The negative button keeps the project, which is still 3,000,000 µs.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertEquals(3000000L, model(a).getDuration());

        a.onBackPressed(); // back asks the same
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals(0L, model(a).getDuration());
        assertTrue(a.findViewById(R.id.text_start_work).isShown());
    }

    @Test
    public void theProjectIsKeptWhenTheAppStopsAndRestoredOnTheNextStart() throws Exception {
        ActivityController<MainActivity> first = share(clip("a.mp4", 3000), AppHarness.photo("p.png", 100, 100));
        // The project is 3 s of video plus 5 s of photo, so 0.25 lands at 2 s. After restore the
        // split gives four split points and three segments.
        scrub(first.get(), 0.25f);
        tap(first.get(), R.id.button_split_add);
        // Stopping leaves a pending import behind, the saved project that the next start restores.
        first.pause().stop();
        assertNotNull(UtilsInitializer.getInstance().getPendingImport());
        first.destroy();

        // A fresh editor started without a share restores that project.
        MainActivity a = AppHarness.startEditor();
        AppHarness.waitFor(() -> model(a).isReady() && model(a).getDuration() > 0);
        assertEquals(4, model(a).getSplits().length);
        assertEquals(2000000, model(a).getSplits()[1], 10000);
        assertEquals(3, segments(a));
        assertEquals(Pair.create(720, 1280), model(a).getVideoSize());
    }

    @Test
    public void aProjectThatCannotBeRestoredIsReportedAndDropped() throws Exception {
        File video = clip("gone.mp4", 3000);
        ActivityController<MainActivity> first = share(video);
        first.pause().stop().destroy();
        // Deleting the clip's file makes the saved project impossible to restore.
        assertTrue(video.delete());

        MainActivity a = AppHarness.startEditor();
        AppHarness.idle();
        // The failure shows a toast, the project stays empty and the pending import is cleared.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fail_restore_project), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, model(a).getDuration());
        assertNull(UtilsInitializer.getInstance().getPendingImport());
    }

    @Test
    public void filesAddedToAProjectAreReportedWithTheirErrors() throws Exception {
        MainActivity a = share(clip("a.mp4", 3000)).get();
        a.onVideosChosen(Arrays.asList(clip("b.mp4", 2000)));
        // 3 s plus 2 s; the add shows a hint toast and can be undone.
        AppHarness.waitFor(() -> model(a).getDuration() == 5000000L);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_videos_added), ShadowToast.getTextOfLatestToast());
        assertTrue(undoEnabled(a));

        // One good file and one that does not exist: the good one is added, making 6 s, and the
        // bad one is reported in an alert.
        a.onVideosChosen(Arrays.asList(clip("c.mp4", 1000), new File(a.getFilesDir(), "missing.mp4")));
        AppHarness.waitFor(() -> model(a).getDuration() == 6000000L);
        assertNotNull(dialog(a, "ALERT_DIALOG_FRAGMENT_KEY"));

        // A single undo removes the last add, back to 5 s and two segments.
        tap(a, R.id.button_undo);
        assertEquals(5000000L, model(a).getDuration());
        assertEquals(2, segments(a));
    }

    /** Move mode: the lifted clip goes one place right and is pasted there. */
    static void moveCurrentClipRight(MainActivity a) throws InterruptedException {
        // settle after each tap lets the move pane finish changing before the next button is
        // pressed.
        tap(a, R.id.button_move);
        settle();
        pasteRight(a);
    }

    static void pasteRight(MainActivity a) throws InterruptedException {
        tap(a, R.id.button_right);
        settle();
        tap(a, R.id.button_paste);
        settle();
        AppHarness.idle();
    }

    /** Two fingers spread apart on the view, from one span to another (pixels). */
    static void pinch(MainActivity activity, View view, float span0, float span1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float cx = at[0] + view.getWidth() / 2f;
        float cy = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone with one pointer, and the second joins as pointer index
        // 1.
        root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 1, cx, cy, span0));
        root.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, span0));
        for (int i = 1; i <= 10; i++) {
            // Both fingers spread over ten moves 30 ms apart; then the second lifts and the first
            // lifts alone.
            root.dispatchTouchEvent(event(t, t + 10 + i * 30, MotionEvent.ACTION_MOVE, 2, cx, cy, span0 + (span1 - span0) * i / 10));
        }
        root.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, span1));
        root.dispatchTouchEvent(event(t, t + 410, MotionEvent.ACTION_UP, 1, cx, cy, span1));
        settle();
    }

    static MotionEvent event(long down, long time, int action, int pointers, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit on a horizontal line, each span/2 from the centre, so span is their
            // distance: 180 puts them 90 px either side.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The source is set to touchscreen, so handlers that check the source treat these events
        // as touchscreen input.
        return MotionEvent.obtain(down, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A finger throws the item down off the strip. */
    static void swipe(MainActivity activity, View item) {
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f;
        float y0 = at[1] + item.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move goes a fifth of the item's height further down, reaching two heights after
            // ten moves. The looper advances 20 ms between moves so time-based handling sees the
            // motion as it happens.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + i * item.getHeight() / 5f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The finger lifts two item heights below where it started.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y0 + 2 * item.getHeight(), 0));
        settle();
    }
}
