/*
 * Drives the editor's music screen and audio settings end to end under Robolectric. It checks both
 * what the user sees and what lands in the timeline model. Each test starts from setUp's empty
 * device audio index and a bound DownloadService, and most build on editorWithVideo, which opens
 * the editor with one 10 s clip and waits until its model is ready. Helpers chain from there:
 * openAudioSettings taps the volume button, openMusic taps the settings' music option and returns
 * the screen on top of the fragment container, and row, screen and actionBar find the views to
 * tap. Catalog tracks come from a MusicServer whose URL serveCatalog stores in the default
 * preferences before the screen opens, while device tracks are silent WAV files that deviceTrack
 * writes and lists in DeviceAudio.rows.
 */
package com.pritetia.mobile.audioscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritetia.mobile.Utils.DurationFormatter;
import com.pritetia.mobile.audioscreen.downloader.DownloadService;
import com.pritetia.mobile.audioscreen.view.AudioScreenFragment;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import Model.TimelineModel;
import Model.Track;
import musicserver.MusicServer;
import modules.audiotuning.view.BaseAudioTuningSheet;
import views.audio.AudioSettingsDialog;

/** The music and sound jobs, each from the editor's volume button. */
@RunWith(RobolectricTestRunner.class)
public class AudioScreenTest {

    /** The device's audio index as the MediaStore answers it: the rows a test puts. */
    public static class DeviceAudio extends AppHarness.QueryProvider {
        /**
         * Shared by every query and replaced in each setUp, so rows added by one test never reach
         * the next; deviceTrack appends to it.
         */
        static MatrixCursor rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same cursor object is handed out on every query, so it is rewound before each
            // return; otherwise a second reader would start after the last row and see nothing.
            rows.moveToPosition(-1);
            return rows;
        }
    }

    private Application app;
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The four columns are the file path, title, artist and duration in milliseconds, the
        // values deviceTrack fills in.
        DeviceAudio.rows = new MatrixCursor(new String[] {MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION});
        // Registers DeviceAudio under the MediaStore authority so the app's MediaStore audio
        // queries land on the test rows.
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The app's binds to DownloadService receive this service's binder, so downloads run in
        // the test's own process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // the app's singleton outlives the test's application
        AppHarness.newProcess();
        // Null when the test never started a server, or when aFailedDownloadShowsItsError already
        // stopped it and cleared the field.
        if (server != null) {
            server.stop();
        }
    }

    // the catalog's server on loopback, sending bytesPerSecond (0: at once)
    private void serveCatalog(int bytesPerSecond) throws Exception {
        server = MusicServer.start(app, 0, bytesPerSecond);
        // commit writes synchronously, so the URL is stored before editorWithVideo or openMusic
        // can read it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("AUDIO_MUSIC_SERVER_URL", server.getUrl()).commit();
    }

    // a 16-bit mono WAV of the device's music, listed in the MediaStore
    private File deviceTrack(String title, String artist, int seconds) throws Exception {
        // The file goes to the app's external files directory, and the MediaStore row added below
        // points at this path.
        File file = new File(app.getExternalFilesDir(null), title + ".wav");
        // At 8000 samples per second a 20 s track has 160000 samples, 320000 data bytes and a
        // 320044-byte file.
        int rate = 8000;
        int samples = rate * seconds;
        // ByteBuffer.allocate zero-fills, so every sample after the 44-byte header is silence
        // unless a test overwrites it.
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Standard RIFF/WAVE layout: the RIFF size counts everything after its own 8 bytes, which
        // is the 36 remaining header bytes plus the data.
        out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes long and declares format 1 (PCM), 1 channel, the sample rate,
        // a byte rate of two bytes per sample, block align 2 and 16 bits per sample.
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(out.array());
        }
        // The duration column is in milliseconds, so a 20 s track is listed as 20000.
        DeviceAudio.rows.addRow(new Object[] {file.getAbsolutePath(), title, artist, seconds * 1000L});
        return file;
    }

    /** Opens the music screen over a video, with the device's track Morning. */
    private MainActivity musicWithLocalTrack() throws Exception {
        serveCatalog(0);
        deviceTrack("Morning", "Alice", 20);
        MainActivity a = editorWithVideo();
        openMusic(a);
        return a;
    }

    /** Opens the music screen with the device's track Morning and taps that track. */
    private MainActivity onLocalTrack() throws Exception {
        MainActivity a = musicWithLocalTrack();
        AppHarness.tap(row(a, "Morning"));
        AppHarness.idle();
        return a;
    }

    /** Opens the music screen's first catalog tab, taps the track and Done. */
    private MainActivity doneOnCatalogTrack(int bytesPerSecond, String file, String title, int durationMs) throws Exception {
        serveCatalog(bytesPerSecond);
        MainActivity a = editorWithVideo();
        openMusic(a);
        // Tab 1 is the first catalog page, "Adventure"; tab 0 holds the device's music.
        selectTab(a, 1);
        // Registers the track's URL and length with Robolectric's shadow MediaPlayer, so a preview
        // of that data source has a known duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + file + ".wav"),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        AppHarness.tap(row(a, title));
        AppHarness.tap(actionBar(a, R.id.menu_done));
        return a;
    }

    private static MainActivity editorWithVideo() throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.editor(a).addFiles(Collections.singletonList(AppHarness.video("clip.mp4", 10000, 1280, 720)));
        // Waits on the model rather than a fixed delay, until it is ready and has a positive
        // duration.
        AppHarness.waitFor(() -> model(a).isReady() && model(a).getDuration() > 0);
        return a;
    }

    private static TimelineModel model(MainActivity a) {
        return (TimelineModel) AppHarness.editor(a).getTimelineModel();
    }

    private static AudioSettingsDialog openAudioSettings(MainActivity a) throws Exception {
        AppHarness.tap(a.findViewById(R.id.button_volume));
        AudioSettingsDialog dialog = (AudioSettingsDialog) AppHarness.editor(a).getChildFragmentManager()
                .findFragmentByTag("AUDIO_SETTINGS_FRAGMENT_KEY");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // its enter animation
        return dialog;
    }

    private static View settingsView(AudioSettingsDialog dialog, int id) {
        return dialog.getDialog().getWindow().getDecorView().findViewById(id);
    }

    private static AudioScreenFragment openMusic(MainActivity a) throws Exception {
        AppHarness.tap(settingsView(openAudioSettings(a), R.id.audioOptionConfig));
        AppHarness.idle();
        return musicScreen(a);
    }

    private static AudioScreenFragment musicScreen(MainActivity a) {
        // Returns null when another fragment, such as the editor, is on top; tests assert that
        // null to prove the screen closed.
        Fragment top = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return top instanceof AudioScreenFragment ? (AudioScreenFragment) top : null;
    }

    private static View screen(MainActivity a, int id) {
        return musicScreen(a).getView().findViewById(id);
    }

    private static View actionBar(MainActivity a, int id) {
        return a.getSupportActionBar().getCustomView().findViewById(id);
    }

    private static void selectTab(MainActivity a, int index) throws Exception {
        ((TabLayout) screen(a, R.id.tabs)).getTabAt(index).select();
        AppHarness.idle();
    }

    // the list row showing the track's title
    private static View row(MainActivity a, String title) {
        // Searches the whole screen depth-first, so a title shown on more than one page matches
        // the first one found.
        View label = find(musicScreen(a).getView(), R.id.text_track_title, title);
        assertNotNull("row " + title, label);
        View row = label;
        // Climbs from the title label to the item view the RecyclerView holds, so taps and
        // findViewById act on the whole row.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View view, int id, String text) {
        // Any view carrying the id is cast to TextView, so the id must only be used on TextViews.
        if (view.getId() == id && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<Track> audioTracks(MainActivity a) {
        return model(a).getAudioTracks();
    }

    private static Track track(MainActivity a, String type) {
        // Returns the first track whose type string matches, or null; the tests use
        // "OriginalAudioTrack" and "CustomAudioTrack".
        for (Track track : audioTracks(a)) {
            if (track.getType().equals(type)) {
                return track;
            }
        }
        return null;
    }

    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The touches run along the bar's vertical middle: down at fromX, one move to toX 10 ms
        // later and up at toX after 20 ms, then the main looper is idled so posted work runs.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void musicScreenShowsTabsPagesAndTheCopyrightHintOnce() throws Exception {
        serveCatalog(0);
        MainActivity a = editorWithVideo();
        openMusic(a);

        TabLayout tabs = (TabLayout) screen(a, R.id.tabs);
        // Tab 0 is the device's music, "My music"; the other nine are catalog pages, the first
        // being "Adventure" with an icon.
        assertEquals(10, tabs.getTabCount());
        assertEquals("My music", text(tabs.getTabAt(0).getCustomView().findViewById(R.id.text_title)));
        assertEquals("Adventure", text(tabs.getTabAt(1).getCustomView().findViewById(R.id.text_title)));
        assertNotNull(((android.widget.ImageView) tabs.getTabAt(1).getCustomView().findViewById(R.id.image_icon)).getDrawable());
        // No device tracks are listed in this test, so the "My music" page shows its empty text.
        assertNotNull(find(musicScreen(a).getView(), R.id.text_empty_library, "No music on your device"));
        assertTrue(find(musicScreen(a).getView(), R.id.text_empty_library, "No music on your device").isShown());
        View hint = screen(a, R.id.hint);
        assertFalse(hint.isShown());

        selectTab(a, 1);
        assertTrue(row(a, "Adventure 2").isShown());
        assertTrue(hint.isShown());
        AppHarness.tap(((ViewGroup) hint).getChildAt(1)); // its close button
        AppHarness.idle();
        assertFalse(hint.isShown());

        selectTab(a, 2);
        assertFalse(hint.isShown());
        // Closing the hint stores this flag, which also keeps the hint hidden on tab 2.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("AUDIO_COPYRIGHT_HINT_SHOWN", false));
    }

    @Test
    public void tappingATrackPreviewsItAndTogglesPlayback() throws Exception {
        // Listed in the index but deleted from disk at once, so its row shows while its file is
        // gone.
        assertTrue(deviceTrack("Evening", "Bob", 5).delete());
        MainActivity a = musicWithLocalTrack();
        // a track whose file is gone does not play and leaves the screen as it was
        AppHarness.tap(row(a, "Evening"));
        AppHarness.idle();
        assertFalse(screen(a, R.id.player_controls).isShown());
        AppHarness.tap(row(a, "Morning"));
        AppHarness.idle();
        assertTrue(screen(a, R.id.player_controls).isShown());
        assertEquals("Morning", text(screen(a, R.id.text_player_name)));
        assertEquals("Alice", text(screen(a, R.id.text_player_author)));
        // DurationFormatter takes microseconds here: the 20 s track is passed as 20000000.
        assertEquals(DurationFormatter.format(20000000L), text(screen(a, R.id.text_player_duration)));
        assertTrue(screen(a, R.id.button_pause).isShown());

        // the player reports each stop and start from its own thread before the next tap
        AppHarness.tap(row(a, "Morning"));
        // Tapping the playing row again pauses it, which brings back the play button.
        AppHarness.idle();
        assertTrue(screen(a, R.id.button_play).isShown());
        AppHarness.tap(screen(a, R.id.button_play));
        AppHarness.idle();
        assertTrue(screen(a, R.id.button_pause).isShown());
        AppHarness.tap(screen(a, R.id.button_pause));
        AppHarness.idle();
        assertTrue(screen(a, R.id.button_play).isShown());

        // a catalog track plays from the server through the platform's player
        String url = server.getUrl() + "adventure_1.wav";
        // Without this entry the shadow player has no duration for the catalog URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45000, 0));
        selectTab(a, 1);
        AppHarness.tap(row(a, "Adventure 1"));
        AppHarness.idle();
        // Catalog rows carry their own play and pause buttons; the second tap swaps pause back to
        // play, checked before any idling.
        assertTrue(row(a, "Adventure 1").findViewById(R.id.button_track_pause).isShown());
        AppHarness.tap(row(a, "Adventure 1"));
        assertTrue(row(a, "Adventure 1").findViewById(R.id.button_track_play).isShown());
    }

    @Test
    public void trimmingALocalTrackFollowsTheThumbs() throws Exception {
        MainActivity a = onLocalTrack();

        View bar = screen(a, R.id.rangeSeekBar);
        // The thumbs are taken to have a 12 dp radius, so their centres travel from left (padding
        // plus radius) across width pixels.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + radius;
        float width = bar.getWidth() - bar.getPaddingRight() - radius - left;
        assertTrue(width > 0);
        // Over the 20 s track a quarter of width is 5 s and half is 10 s, so the kept range is 10
        // − 5 = 5 s, shown below as 5000000.
        drag(bar, left, left + width / 4);          // start thumb to 5 s
        drag(bar, left + width, left + width / 2);  // end thumb to 10 s
        AppHarness.idle();
        assertEquals(DurationFormatter.format(5000000L), text(screen(a, R.id.text_player_duration)));

        AppHarness.tap(actionBar(a, R.id.menu_done));
        AppHarness.idle();
        assertNull(musicScreen(a));
        // Done closes the screen and adds the trimmed music as a custom audio track.
        assertNotNull(track(a, "CustomAudioTrack"));
    }

    @Test
    public void doneAddsALocalTrackBalancedWithTheOriginalSound() throws Exception {
        MainActivity a = onLocalTrack();
        AppHarness.tap(actionBar(a, R.id.menu_done));
        AppHarness.idle();

        assertNull(musicScreen(a));
        assertTrue(a.findViewById(R.id.timeline_window).isShown());
        // Both the original sound and the added music are at 50, the middle of the fader's 0–100
        // range.
        assertEquals(2, audioTracks(a).size());
        assertEquals(50, track(a, "OriginalAudioTrack").getVolume());
        assertEquals(50, track(a, "CustomAudioTrack").getVolume());
    }

    @Test
    public void addedMusicOpensTheTuningSheetWithTheWaveformTillItsActionOrBack() throws Exception {
        serveCatalog(0);
        // the track sounds from 5.05 s on
        File music = deviceTrack("Morning", "Alice", 20);
        byte[] wav = Files.readAllBytes(music.toPath());
        // At 8000 samples per second sample 40400 is 5.05 s; samples from there up to 160000, the
        // end of the 20 s, are set to 16000 and the rest stay silent.
        for (int i = 40400; i < 160000; i++) {
            ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).putShort(44 + i * 2, (short) 16000);
        }
        Files.write(music.toPath(), wav);
        MainActivity a = editorWithVideo();
        openMusic(a);
        AppHarness.tap(row(a, "Morning"));
        AppHarness.tap(actionBar(a, R.id.menu_done));

        BaseAudioTuningSheet sheet = a.findViewById(R.id.audio_sheet);
        // Polls until the sheet is active and draws 100 accent bars.
        AppHarness.waitFor(() -> sheet.isActive() && waveform(sheet).length == 100);
        // Save stays disabled while the tuning sheet is open.
        assertFalse(actionBar(a, R.id.menu_save).isEnabled());
        float[] bars = waveform(sheet);
        // Per the bars asserted here, bar i spans 0.1 s starting at i/10 s, so bars 0 to 49 cover
        // the silent first 5 s.
        for (int i = 0; i < 50; i++) {
            assertEquals(0f, bars[i], 0f);
        }
        assertTrue(bars[60] > 0);
        assertEquals(bars[60], bars[99], 0.001f);
        // Bar 50 spans samples 40000 to 40799 and only those from 40400 on are loud, so its height
        // is about half a full bar, within a tenth.
        assertEquals(bars[60] / 2, bars[50], bars[60] / 10); // half of 5.0-5.1 s sounds

        // A tap on the sheet's root closes it and enables save again.
        AppHarness.tap(sheet.findViewById(R.id.root));
        assertFalse(sheet.isShown());
        assertTrue(actionBar(a, R.id.menu_save).isEnabled());

        // music removed and added again: back closes the sheet too
        AppHarness.tap(settingsView(openAudioSettings(a), R.id.audioOptionConfig));
        openMusic(a);
        AppHarness.tap(row(a, "Morning"));
        AppHarness.tap(actionBar(a, R.id.menu_done));
        BaseAudioTuningSheet again = a.findViewById(R.id.audio_sheet);
        assertTrue(again.isActive());
        a.onBackPressed();
        assertFalse(again.isShown());
        assertTrue(actionBar(a, R.id.menu_save).isEnabled());
    }

    // the heights of the waveform's bars the sheet draws, each a part of the sheet's height
    private static float[] waveform(View sheet) {
        // Robolectric's legacy canvas records each drawRect with its paint, so drawing the sheet
        // into an off-screen bitmap exposes the bars.
        Canvas canvas = new Canvas(Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888));
        sheet.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int accent = sheet.getResources().getColor(R.color.colorAccent);
        List<Float> bars = new ArrayList<>();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowLegacyCanvas.RectPaintHistoryEvent bar = drawn.getDrawnRect(i);
            // Only rects painted in the accent colour count as bars; all others are ignored.
            if (bar.paint.getColor() == accent) {
                // Heights are fractions of the sheet's height, kept in drawing order.
                bars.add((bar.bottom - bar.top) / sheet.getHeight());
            }
        }
        float[] heights = new float[bars.size()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = bars.get(i);
        }
        return heights;
    }

    @Test
    public void doneDownloadsACatalogTrackFirst() throws Exception {
        // A bytesPerSecond of 0 lets the download finish at once.
        MainActivity a = doneOnCatalogTrack(0, "adventure_1", "Adventure 1", 45000);

        assertTrue(screen(a, R.id.one_track_download_view).isShown());
        // Polls for the success sign rather than waiting a fixed time.
        AppHarness.waitFor(() -> screen(a, R.id.success_sign).isShown());
        assertEquals(a.getString(R.string.text_audio_screen_success_download_label), text(screen(a, R.id.status_text)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the success sign's pause
        // After the pause the screen closes and the music is in the model.
        assertNull(musicScreen(a));
        assertNotNull(track(a, "CustomAudioTrack"));
        // Downloads land in the app's files directory under music/, named after the catalog file.
        assertTrue(new File(app.getFilesDir(), "music/adventure_1.wav").isFile());
    }

    @Test
    public void cancellingTheOneTrackDownloadKeepsTheScreen() throws Exception {
        // At 20000 bytes per second the download lasts long enough to be cancelled after its first
        // non-zero percent.
        MainActivity a = doneOnCatalogTrack(20000, "adventure_1", "Adventure 1", 45000);
        TextView percent = (TextView) screen(a, R.id.percent_text);
        // Waits for a percent that is neither empty nor starts with 0, so the cancel hits a
        // running download.
        AppHarness.waitFor(() -> !text(percent).isEmpty() && !text(percent).startsWith("0"));

        AppHarness.tap(screen(a, R.id.cancel_download));
        AppHarness.idle();
        assertFalse(screen(a, R.id.one_track_download_view).isShown());
        assertNotNull(musicScreen(a));
        // Only the original sound is left, and no file remains from the download.
        assertEquals(1, audioTracks(a).size());
        assertFalse(new File(app.getFilesDir(), "music/adventure_1.wav").exists());
    }

    @Test
    public void catalogTracksDownloadAndDeleteFromTheList() throws Exception {
        // At 400000 bytes per second the download is slow enough for the row's progress view to be
        // seen before the delete button replaces it.
        serveCatalog(400000);
        MainActivity a = editorWithVideo();
        openMusic(a);
        selectTab(a, 1);
        File file = new File(app.getFilesDir(), "music/adventure_1.wav");

        AppHarness.tap(row(a, "Adventure 1").findViewById(R.id.button_track_download));
        AppHarness.waitFor(() -> row(a, "Adventure 1").findViewById(R.id.progress_track_download).isShown());
        AppHarness.waitFor(() -> row(a, "Adventure 1").findViewById(R.id.button_track_delete).isShown());
        assertTrue(file.isFile());

        AppHarness.tap(row(a, "Adventure 1").findViewById(R.id.button_track_delete));
        AppHarness.idle();
        assertFalse(file.exists());
        assertTrue(row(a, "Adventure 1").findViewById(R.id.button_track_download).isShown());
    }

    @Test
    public void aFailedDownloadShowsItsError() throws Exception {
        serveCatalog(0);
        server.stop(); // the server is gone
        MainActivity a = editorWithVideo();
        openMusic(a);
        selectTab(a, 1);

        AppHarness.tap(row(a, "Adventure 1").findViewById(R.id.button_track_download));
        AppHarness.waitFor(() -> a.getString(R.string.text_audio_screen_cannot_download_msg)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(a, "Adventure 1").findViewById(R.id.button_track_download).isShown());
        // Cleared so tearDown does not stop the server a second time.
        server = null;
    }

    @Test
    public void aPremiumTrackAsksForThePurchaseAndIsNotAdded() throws Exception {
        // adventure_2 serves as the premium track in this test.
        MainActivity a = doneOnCatalogTrack(0, "adventure_2", "Adventure 2", 60000);
        AppHarness.idle();

        // Done on it shows an alert instead of downloading, and the alert's positive button opens
        // the premium sale fragment.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        AppHarness.tap(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        AppHarness.idle();
        assertNotNull(musicScreen(a).getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE"));
        assertNotNull(musicScreen(a));
        // The screen stays, nothing is added to the model and nothing is downloaded.
        assertEquals(1, audioTracks(a).size());
        assertFalse(new File(app.getFilesDir(), "music/adventure_2.wav").exists());
    }

    @Test
    public void audioSettingsSetTheVolumesFadeAndMusic() throws Exception {
        MainActivity a = onLocalTrack();
        AppHarness.tap(actionBar(a, R.id.menu_done));
        AppHarness.idle();

        AudioSettingsDialog dialog = openAudioSettings(a);
        SeekBar fader = (SeekBar) settingsView(dialog, R.id.audioCrossFader);
        assertEquals("Remove music", text(settingsView(dialog, R.id.audioConfigMusicLabel)));
        // Calls the listener directly as if the user dragged to 53, which snaps back to 50.
        shadowOf(fader).getOnSeekBarChangeListener().onProgressChanged(fader, 53, true);
        assertEquals(50, fader.getProgress()); // snaps to the middle
        fader.setProgress(100);
        // A progress of 100 produces a toast that the music is muted.
        shadowOf(fader).getOnSeekBarChangeListener().onProgressChanged(fader, 100, true);
        assertEquals(a.getString(R.string.text_toast_audio_music_muted), ShadowToast.getTextOfLatestToast());
        // The volumes read after the dialog closes follow this value: the original gets the
        // progress and the music 100 minus it, here 80 and 20.
        fader.setProgress(80);
        // Turns fade on, checked below as an EffectFadeAudio among the global audio effects.
        settingsView(dialog, R.id.audioFadeSwitch).performClick();
        dialog.getDialog().onBackPressed();
        AppHarness.idle();

        assertEquals(80, track(a, "OriginalAudioTrack").getVolume());
        assertEquals(20, track(a, "CustomAudioTrack").getVolume());
        assertNotNull(Model.Effects.EffectsHelper.findEffect(model(a).getGlobalAudioEffects(), "EffectFadeAudio"));

        dialog = openAudioSettings(a);
        // With music present the option reads "Remove music", and tapping it drops the custom
        // track instead of opening the music screen.
        AppHarness.tap(settingsView(dialog, R.id.audioOptionConfig)); // remove music
        AppHarness.idle();
        assertEquals(1, audioTracks(a).size());
        assertNull(musicScreen(a));
    }

    @Test
    public void closingTheMusicScreenChangesNothing() throws Exception {
        MainActivity a = onLocalTrack();
        // Back in the screen's action bar discards the tapped track.
        AppHarness.tap(actionBar(a, R.id.menu_back));
        AppHarness.idle();
        assertNull(musicScreen(a));
        assertEquals(1, audioTracks(a).size());

        openMusic(a);
        // The system back leaves the screen with the same result.
        a.onBackPressed();
        AppHarness.idle();
        assertNull(musicScreen(a));
        assertTrue(a.findViewById(R.id.timeline_window).isShown());
        assertTrue(actionBar(a, R.id.menu_save).isShown()); // the editor's bar is back
        assertEquals(1, audioTracks(a).size());
    }
}
