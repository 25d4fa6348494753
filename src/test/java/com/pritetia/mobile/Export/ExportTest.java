/*
 * Drives whole export flows through the real app under Robolectric: a test starts the editor,
 * shares a generated video, taps save in the editor and then in the preview, and checks the export
 * screen, the service notification, the output file and the stored analytics events.
 * registerService creates the export service per test and registers it as the app's bound service,
 * so the app and the binder() helper see one export. waitExport polls until the screen shows its
 * success wrapper or its cross, and stopExport halts a running export and resets process-wide
 * state afterwards.
 */
package com.pritetia.mobile.Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pritetia.mobile.Export.Interfaces.IExportService;
import com.pritetia.mobile.Export.service.ExportService;
import com.pritetia.mobile.movaviclips.editor.VideoEditorFragment;
import com.pritetia.mobile.movaviclips.preview.PreviewFragment;
import com.pritetia.mobile.Export.ui.ExportFragment2;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.StartApp;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import views.stickers.StickerPacksTest;
import views.stickerview.Sticker;
import views.stickerview.StickerPane;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ExportService service;

    /** Each test starts the app afresh, as a new process does: no singleton is left from an earlier app. */
    /** The device runs the app's export service when the app binds it (Robolectric creates no bound service). */
    @Before
    public void registerService() {
        // Robolectric builds and creates the service but binds nothing by itself; this one
        // instance is kept so binder() can later inspect the export the app started.
        service = Robolectric.buildService(ExportService.class).create().get();
        // Registers the instance's binder for the service's component, so a bindService call from
        // the app connects to this very service instead of getting no connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExportService.class), service.onBind(new Intent()));
    }

    /** Starts the app, shares a video of the given length into it, opens the preview and taps its save button. */
    private MainActivity export(long videoMs) throws Exception {
        // A fresh editor per call; the video is generated at 1280x720 with the given length in
        // milliseconds.
        MainActivity a = AppHarness.startEditor();
        File video = AppHarness.video("clip.mp4", videoMs, 1280, 720);
        AppHarness.share(a, video);
        // The timeline holds microseconds, so the share is done once the duration equals videoMs *
        // 1000, for example 4000 ms gives 4,000,000.
        AppHarness.waitFor(() -> AppHarness.editor(a).getTimelineModel().getDuration() == videoMs * 1000);
        // Save in the action bar opens the preview; its own save button then starts the export.
        AppHarness.tap(a.getSupportActionBar().getCustomView().findViewById(R.id.menu_save));
        AppHarness.tap(a.findViewById(R.id.previewButtonSave));
        return a;
    }

    /**
     * Assumes the export screen is the fragment in the main container; any other fragment there
     * makes the cast throw.
     */
    private static ExportFragment2 screen(Activity a) {
        return (ExportFragment2) ((MainActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView on the export screen, or the cast throws.
        return ((TextView) screen(a).getView().findViewById(id)).getText().toString();
    }

    private static View view(Activity a, int id) {
        return screen(a).getView().findViewById(id);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted under this id, or null once none is posted, which
        // cancelFromTheNotificationShowsCancelled relies on.
        return shadowOf(manager).getNotification(27128);
    }

    private static void waitExport(MainActivity a) throws InterruptedException {
        // The result wrapper appears on success and the cross on cancel or failure, so waiting for
        // either ends the wait whatever the outcome.
        AppHarness.waitFor(() -> view(a, R.id.exportResultWrapper).getVisibility() == View.VISIBLE
                || view(a, R.id.cross).getVisibility() == View.VISIBLE);
    }

    @Test
    public void saveInThePreviewExportsTheProjectToAnMp4AndShowsTheDoneScreen() throws Exception {
        MainActivity a = export(4000);
        assertNotNull(screen(a));
        assertEquals(View.VISIBLE, a.getSupportActionBar().getCustomView().findViewById(R.id.menu_cancel).getVisibility());
        // Checked before waiting, while the export still runs; the cancel entry is visible then.
        waitExport(a);

        String prefix = a.getString(R.string.export_movie_name_prefix);
        // A fresh process numbers its first export 1, so the file is the movie-name prefix
        // followed by 1 in the app's movies folder.
        File output = new File(new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), prefix + "1.mp4").getPath());
        assertTrue(output.length() > 0);
        // The media scanner must have received exactly this one path and nothing else.
        assertEquals(Collections.singleton(output.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("100%", text(a, R.id.percentText));
        assertEquals(a.getString(R.string.export_done), text(a, R.id.exportInfo));
        assertEquals(View.VISIBLE, view(a, R.id.tick).getVisibility());
        assertNotNull(((android.widget.ImageView) view(a, R.id.statuette)).getDrawable());
        assertTrue(view(a, R.id.buttonPlay).isShown() && view(a, R.id.buttonShare).isShown() && view(a, R.id.buttonNewProject).isShown());
        assertEquals(a.getString(R.string.export_action_bar_title_done),
                ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        // One finished export raises the stored count from 0 to 1.
        assertEquals(1, com.pritetia.mobile.Utils.PreferenceUtils.getInt(app, "exported_count", 0));
    }

    @Test
    public void aStickerWithUnderAPixelLeftInTheFrameIsExported() throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.share(a, AppHarness.video("clip.mp4", 2000, 1280, 720));
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        StickerPacksTest.openSheet(a);
        Sticker sticker = StickerPacksTest.chooseSticker(a, "other", 0);
        // Starting from the largest float lets the first corner always replace it, so the loop
        // yields the leftmost corner's x.
        float left = Float.MAX_VALUE;
        for (PointF corner : StickerPacksTest.corners(pane, sticker)) {
            left = Math.min(left, corner.x);
        }
        PointF at = sticker.getPosition();
        // Shifts the sticker right by width - 0.5 - left, so its leftmost corner lands at width -
        // 0.5; with width 1000 and left 300 the shift is 699.5 and the corner ends at 999.5, half
        // a pixel inside the frame.
        StickerPacksTest.drag(pane, at, new PointF(at.x + pane.getWidth() - 0.5f - left, at.y));
        // Confirms the sticker sheet before saving, so the placed sticker is part of the exported
        // project.
        AppHarness.tap(a.findViewById(R.id.stickers).findViewById(R.id.button_ok));
        AppHarness.tap(a.getSupportActionBar().getCustomView().findViewById(R.id.menu_save));
        AppHarness.tap(a.findViewById(R.id.previewButtonSave));
        waitExport(a);
        assertEquals(View.VISIBLE, view(a, R.id.tick).getVisibility());
    }

    private IExportService binder() {
        // Asks the service created in registerService for its binder, so each call reads the state
        // of the export the app started.
        return (IExportService) service.onBind(null);
    }

    /** A long export keeps running after the test: stop it. */
    @After
    public void stopExport() {
        // IsRunning is only asked after isLaunched is true, and WaitUntilStopped makes sure no
        // output is still being written when the next test starts.
        if (binder().isLaunched() && binder().IsRunning()) {
            binder().Stop();
            binder().WaitUntilStopped();
        }
        // the next test starts the app afresh, as a new process does
        AppHarness.newProcess();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.amplitude.api.Amplitude.class, "instances")).clear();
        // This class is looked up by name; if it is missing the cleanup fails loudly instead of
        // leaving a stale database helper for the next test.
        try {
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("com.amplitude.api.DatabaseHelper"), "instances")).clear();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The analytics SDK as the shipped build sets it up, kept offline. */
    private void analyticsOffline() {
        // Offline mode keeps logged events in the SDK's local database rather than uploading them,
        // so lastEvent can read them back.
        com.amplitude.api.Amplitude.getInstance().initialize(app, "key").setOffline(true);
    }

    @Test
    public void cancelFromTheActionBarOrBackStopsTheExportDeletesThePartialFileAndLeavesTheScreen() throws Exception {
        // An hour-long video, 3,600,000 ms, keeps the export running long enough to be interrupted
        // midway.
        MainActivity a = export(3_600_000);
        // The pattern matches 1% to 99% only, so 0% (not started) and 100% (done) both keep the
        // wait going.
        AppHarness.waitFor(() -> text(a, R.id.percentText).matches("[1-9][0-9]?%"));
        assertNotNull(notification().contentView);
        String path = binder().getOutputPath();
        assertTrue(new File(path).exists());

        // Back asks for confirmation; the negative answer must leave both the export and its
        // screen running.
        a.onBackPressed();
        AppHarness.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(binder().IsRunning());
        assertTrue(screen(a).isResumed());

        AppHarness.tap(a.getSupportActionBar().getCustomView().findViewById(R.id.menu_cancel));
        // Confirming the action bar cancel must stop the export, remove the partial file and
        // return to the preview.
        AppHarness.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppHarness.idle();

        assertFalse(binder().IsRunning());
        assertFalse(new File(path).exists());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PreviewFragment);
    }

    @Test
    public void cancelFromTheNotificationShowsCancelled() throws Exception {
        MainActivity a = export(3_600_000);
        AppHarness.waitFor(() -> text(a, R.id.percentText).matches("[1-9][0-9]?%"));
        String path = binder().getOutputPath();

        // Inflates the notification's own layout so its cancel button can be clicked the way the
        // user would tap it.
        View notificationView = notification().contentView.apply(app, new FrameLayout(app));
        notificationView.findViewById(R.id.buttonCancel).performClick();
        waitExport(a);

        assertFalse(binder().IsRunning());
        assertFalse(new File(path).exists());
        assertEquals(View.VISIBLE, view(a, R.id.cross).getVisibility());
        assertEquals(a.getString(R.string.export_cancelled), text(a, R.id.exportInfo));
        assertEquals(a.getString(R.string.export_action_bar_title_cancelled),
                ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        // After the cancel the service leaves no notification posted under its id.
        assertNull(notification());
    }

    @Test
    public void anOutputFolderThatCannotBeWrittenShowsTheFailure() throws Exception {
        // a file stands where the movies folder should be
        File movies = new File(app.getExternalFilesDir(null), Environment.DIRECTORY_MOVIES);
        // createNewFile returns false when something already exists at the path, so the assert
        // proves the blocking file is new.
        assertTrue(movies.createNewFile());
        analyticsOffline();
        MainActivity a = export(4000);
        waitExport(a);
        // the error is reported as it is, not as the user's stop
        AppHarness.waitFor(() -> lastEvent().contains("EXPORTSCR_EXPORT_ERROR"));
        // The event text is the assertion message, so a failure shows what was logged instead.
        assertTrue(lastEvent(), lastEvent().contains("FileNotFoundException"));

        assertEquals(View.VISIBLE, view(a, R.id.cross).getVisibility());
        // A failed export shows the same cancelled text and cross as a user cancel, while the
        // success wrapper stays hidden.
        assertEquals(a.getString(R.string.export_cancelled), text(a, R.id.exportInfo));
        assertEquals(View.GONE, view(a, R.id.exportResultWrapper).getVisibility());
        // No export finished, so the stored success count keeps its default of 0.
        assertEquals(0, com.pritetia.mobile.Utils.PreferenceUtils.getInt(app, "successfull_export_count", 0));
    }

    @Test
    public void theDoneScreenPlaysSharesAndStartsANewProject() throws Exception {
        MainActivity a = export(4000);
        waitExport(a);
        String path = binder().getOutputPath();

        AppHarness.tap(view(a, R.id.buttonPlay));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play intent must point at the very file the service wrote.
        assertEquals(path, play.getData().getPath());

        AppHarness.tap(view(a, R.id.buttonShare));
        // Share starts a chooser; the actual send intent travels inside it as its extra.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(path, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        AppHarness.tap(view(a, R.id.buttonNewProject));
        // A new project asks for confirmation; accepting it empties the timeline and returns to
        // the editor.
        AppHarness.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppHarness.idle();
        assertEquals(0, AppHarness.editor(a).getTimelineModel().getDuration());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VideoEditorFragment);
    }

    @Test
    public void theThirdSuccessfulExportAsksForARatingAndTheAnswerGoesToAnalytics() throws Exception {
        analyticsOffline();
        // two exports were made before
        app.getSharedPreferences("rate_manager", Context.MODE_PRIVATE).edit().putInt("rate_event_count", 2).commit();
        // With two earlier exports stored, this one is the third, which brings up the rate dialog.
        MainActivity a = export(4000);
        waitExport(a);

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.rateAppRateBar)).setRating(2);
        // Two stars and the negative button: the logged event must carry stars 2, decline 1 and
        // remind_later 0.
        AppHarness.tap(rate.getButton(AlertDialog.BUTTON_NEGATIVE));

        // The quotes match the event name as a whole JSON string, so a longer name containing it
        // does not end the wait early.
        AppHarness.waitFor(() -> lastEvent().contains("\"EXPORTSCR_RATEDIALOG\""));
        String event = lastEvent();
        assertTrue(event, event.contains("\"stars\":2") && event.contains("\"decline\":1") && event.contains("\"remind_later\":0"));
    }

    /** The last event the analytics SDK stored for upload. */
    private String lastEvent() {
        // No database file yet means nothing was logged, so the empty string lets waitFor keep
        // polling.
        File db = app.getDatabasePath("com.amplitude.api");
        if (!db.exists()) return "";
        // The highest id is the newest row, so this reads the latest stored event only.
        try (SQLiteDatabase events = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = events.rawQuery("SELECT event FROM events ORDER BY id DESC LIMIT 1", null)) {
            return c.moveToFirst() ? c.getString(0) : "";
        } catch (RuntimeException e) {
            // A failed read, such as a table not yet created, also gives the empty string instead
            // of failing the test.
            return "";
        }
    }

    @Test
    public void reopeningTheAppDuringAnExportReturnsToTheExportScreen() throws Exception {
        MainActivity a = export(3_600_000);
        AppHarness.waitFor(() -> text(a, R.id.percentText).matches("[1-9][0-9]?%"));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ExportService.class);
        // Makes the system report the export service as running, which is what the relaunched app
        // sees on start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        MainActivity reopened = (MainActivity) StartApp.launch(MainActivity.class);
        AppHarness.idle();

        assertTrue(screen(reopened).isResumed());
        // Progress moving off 0% shows the reopened screen is following the export already under
        // way.
        AppHarness.waitFor(() -> !text(reopened, R.id.percentText).equals("0%"));
        assertEquals(1, binder().isLaunched() ? 1 : 0);
        assertTrue(binder().IsRunning());
    }
}
