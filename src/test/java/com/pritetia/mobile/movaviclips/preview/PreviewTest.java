/*
 * Tests the preview screen reached by the editor's save button. It covers the project's duration
 * and clip dividers, play and pause by tapping the player, stickers carried over from the editor,
 * and the watermark shown without premium. openPreview shares a video and a photo, waits until the
 * timeline reaches 9 000 000, taps save and then calls the player's onSurfaceTextureAvailable
 * itself, as the device would. The one-argument form does only the last part, for a project that
 * was prepared elsewhere.
 */
package com.pritetia.mobile.movaviclips.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.mmcplayer.MMCPlayerView;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import views.stickers.StickerPacksTest;
import views.stickerview.SceneSticker;
import views.stickerview.Sticker;
import views.stickerview.StickerPane;


@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** Each test starts the app afresh, as a new process does: no singleton is left from an earlier app. */
    @After
    public void freshProcess() {
        // the next test starts the app afresh, as a new process does
        AppHarness.newProcess();
    }

    /** Starts the app, shares a 4 s video and a photo (5 s) into it and taps the editor's save button. */
    private static MainActivity openPreview() throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.share(a, AppHarness.video("clip.mp4", 4000, 1280, 720), AppHarness.photo("photo.png", 640, 360));
        // Durations are in microseconds: 4 s of video plus 5 s of photo gives 9 000 000, so the
        // wait ends only once both clips are on the timeline.
        AppHarness.waitFor(() -> AppHarness.editor(a).getTimelineModel().getDuration() == 9_000_000);
        return openPreview(a);
    }

    /** Taps the editor's save button and hands the preview's player its surface. */
    private static MainActivity openPreview(MainActivity a) throws Exception {
        AppHarness.tap(a.getSupportActionBar().getCustomView().findViewById(R.id.menu_save));
        // the device hands the player its drawing surface
        MMCPlayerView player = a.findViewById(R.id.previewPlayerView);
        // The surface is sized to the view's current width and height.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), player.getWidth(), player.getHeight());
        AppHarness.idle();
        return a;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void saveInTheEditorOpensThePreviewThatPlaysTheProject() throws Exception {
        MainActivity a = openPreview();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BindingPreviewFragment);
        // The elapsed and total times read minutes:seconds.tenths, while the title uses
        // minutes:seconds only, 0:09.
        assertEquals("0:09.0", text(a, R.id.previewTextDuration));
        assertEquals("0:00.0", text(a, R.id.previewTextElapsed));
        assertEquals(a.getString(R.string.text_label_preview_title, "0:09"), text(a, R.id.previewTitleDuration));
        // The seek bar runs in milliseconds: a max of 9000 for 9 s, with dividers at 0, at 4000
        // where the video ends, and at 9000.
        assertEquals(9000, ((android.widget.SeekBar) a.findViewById(R.id.previewSeekbar)).getMax());
        // dividers is a private field of the seek bar, read by reflection, so renaming it breaks
        // this test.
        assertArrayEquals(new int[]{0, 4000, 9000}, (int[]) ReflectionHelpers.getField(a.findViewById(R.id.previewSeekbar), "dividers"));

        AppHarness.tap(a.findViewById(R.id.previewPlayerLayout));
        // Playing is detected as the elapsed time moving off 0:00.0 while the play button is
        // hidden.
        AppHarness.waitFor(() -> !text(a, R.id.previewTextElapsed).equals("0:00.0")
                && a.findViewById(R.id.previewPlayButton).getVisibility() == View.INVISIBLE);
        AppHarness.tap(a.findViewById(R.id.previewPlayerLayout));
        AppHarness.waitFor(() -> a.findViewById(R.id.previewPlayButton).getVisibility() == View.VISIBLE);
        String stoppedAt = text(a, R.id.previewTextElapsed);
        // Waits 200 ms of real time and then idles, so a player that was still running would have
        // moved the elapsed text.
        Thread.sleep(200);
        AppHarness.idle();
        assertEquals(stoppedAt, text(a, R.id.previewTextElapsed));
        // Progress kept after the pause shows that playback advanced the seek bar.
        assertTrue(((android.widget.SeekBar) a.findViewById(R.id.previewSeekbar)).getProgress() > 0);
    }

    @Test
    public void theStickerPlacedInTheEditorIsDrawnOnThePreview() throws Exception {
        // StickerPacksTest prepares an editor with one clip and picks the first sticker of the
        // "other" pack, and OK on the sheet commits it before the preview opens.
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPacksTest.openSheet(a);
        Sticker placed = StickerPacksTest.chooseSticker(a, "other", 0);
        AppHarness.tap(a.findViewById(R.id.stickers).findViewById(R.id.button_ok));
        openPreview(a);
        StickerPane pane = a.findViewById(R.id.previewSticker);
        AppHarness.waitFor(() -> pane.getStickers().size() == 1);
        // The preview draws its own SceneSticker carrying the same resource id, so the ids are
        // compared rather than the objects.
        assertEquals(((SceneSticker) placed).getResId(), ((SceneSticker) pane.getStickers().get(0)).getResId());
        assertTrue(pane.isShown());
    }

    @Test
    public void withoutPremiumThePreviewShowsTheWatermarkAndSavingWithoutItOpensThePurchase() throws Exception {
        MainActivity a = openPreview();
        ImageView watermark = a.findViewById(R.id.previewWatermark);
        assertEquals(View.VISIBLE, watermark.getVisibility());
        // the export's stream carries the same watermark
        assertSame(((Interfaces.local.ITimelineModel) AppHarness.editor(a).getTimelineModel()).getWatermarkImage(), ((BitmapDrawable) watermark.getDrawable()).getBitmap());
        // The preview plays a different video stream from the timeline's stream 0.
        assertNotEquals(AppHarness.editor(a).getTimelineModel().getStreamVideo(0), a.getVideoStream());
        // Without premium, the save-without-watermark button is visible, and its text reads
        // text_label_button_preview_save_watermark.
        assertEquals(View.VISIBLE, a.findViewById(R.id.previewButtonSaveNoWm).getVisibility());
        assertEquals(a.getString(R.string.text_label_button_preview_save_watermark), text(a, R.id.previewButtonSaveText));

        AppHarness.tap(a.findViewById(R.id.previewButtonSaveNoWm));
        PreviewFragment preview = (PreviewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The purchase offer opens as a child fragment of the preview, under
        // FRAGMENT_KEY_PREMIUM_SALE.
        assertTrue(preview.getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") instanceof InappBindingFragment);
    }
}
