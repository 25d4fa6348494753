/*
 * Checks the animated sticker sheet opened from the editor's toolbar on a project with one clip.
 * The shipped stickers are copied into the app's files, tapping one places it on the sticker pane,
 * and OK without a purchase raises a dialog whose negative button takes the sticker back off and
 * closes the sheet.
 */
package modules.animatedstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import modules.animatedstickers.view.StickerSheet;
import views.stickerview.StickerPane;
import views.stickerview.VideoSticker;
import views.stickers.StickerPacksTest;

@RunWith(RobolectricTestRunner.class)
public class AnimatedStickersTest {

    @After
    public void tearDown() {
        // Resets process-wide state so the next test starts a new application.
        AppHarness.newProcess();
    }

    @Test
    public void shippedStickerIsPlacedAndAsksForThePurchaseOnOk() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        AppHarness.tap(a.findViewById(R.id.button_animated_sticker));
        StickerSheet sheet = a.findViewById(R.id.animated_stickers);
        RecyclerView grid = sheet.findViewById(R.id.recyclerView);
        // The sheet loads asynchronously and is ready once it is active with all 7 items in its
        // adapter.
        AppHarness.waitFor(() -> sheet.isActive() && grid.getAdapter().getItemCount() == 7);
        File[] copied = new File(a.getFilesDir(), "animated_stickers").listFiles();
        // Each of the 7 shipped stickers gets its own copy under files/animated_stickers.
        assertEquals(7, copied.length);

        // The view holder exists only after the grid has laid out position 2.
        AppHarness.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        AppHarness.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        assertEquals(1, pane.getStickers().size());
        VideoSticker sticker = (VideoSticker) pane.getStickers().get(0);
        // The third item, at position 2, places the copy named animated_sticker_3.png.
        assertEquals(new File(a.getFilesDir(), "animated_stickers/animated_sticker_3.png").getAbsolutePath(), sticker.getPath());

        // unpaid: OK asks for the purchase; cancel takes the sticker back off
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels: the sticker is removed, no global video effect is added and
        // the sheet closes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertTrue(pane.getStickers().isEmpty());
        assertTrue(StickerPacksTest.model(a).getGlobalVideoEffects().isEmpty());
        assertFalse(sheet.isShown());
    }
}
