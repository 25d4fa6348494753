/*
 * One test drives the logo sheet end to end. Two photos are indexed in GalleryTest's media
 * provider, picked in the gallery, scaled into the app's scaled_logos folder, listed in the sheet
 * and placed as picture stickers on the pane. It then deletes one logo through a long-press and a
 * confirm dialog. Finally it presses OK, declines the purchase dialog, and checks that the logos
 * are gone from the pane and the project.
 */
package modules.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritetia.mobile.gallery.contract.view.ItemView;
import com.pritetia.mobile.gallery.folderview.GalleryFragment;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pritetia.mobile.gallery.GalleryTest;

import views.stickerview.PictureSticker;
import views.stickerview.Sticker;
import views.stickerview.StickerPane;
import views.stickers.StickerPacksTest;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    @After
    public void tearDown() {
        AppHarness.newProcess();
    }

    @Test
    public void logosFromTheGalleryAreScaledListedPlacedAndAskForThePurchase() throws Exception {
        // the device's media index holds the two photos, the wide one newest
        GalleryTest.MediaIndex.rows.clear();
        // The rows are cleared before GalleryTest.MediaIndex is registered for the "media"
        // authority, so the gallery's queries see only the two photos indexed next.
        Robolectric.setupContentProvider(GalleryTest.MediaIndex.class, "media");
        // The wide photo is 1440×360, twice the 720 limit checked below on its long side; the
        // small one is already within it.
        GalleryTest.index(GalleryTest.IMAGES, AppHarness.photo("wide.png", 1440, 360), GalleryTest.NOW);
        GalleryTest.index(GalleryTest.IMAGES, AppHarness.photo("small.png", 200, 100), GalleryTest.NOW - 1);
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        LogoSheetView sheet = openSheet(a);

        AppHarness.tap(sheet.findViewById(R.id.button_logo_add_to_empty));
        GalleryFragment gallery = (GalleryFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView cells = gallery.getView().findViewById(R.id.item_recyclerView);
        List<View> photos = new ArrayList<>();
        // Cells still loading are skipped and the list is rebuilt on each check, so the taps below
        // reach only photos that have finished loading.
        AppHarness.waitFor(() -> {
            photos.clear();
            for (int i = 0; i < cells.getChildCount(); i++) {
                if (cells.getChildAt(i) instanceof ItemView && ((ItemView) cells.getChildAt(i)).getStatus() != ItemView.ItemStatus.LOADING) {
                    photos.add(cells.getChildAt(i));
                }
            }
            return photos.size() == 2;
        });
        AppHarness.tap(photos.get(0));
        AppHarness.tap(photos.get(1));
        // Both photos are chosen in list order, then the complete button hands them back to the
        // sheet.
        AppHarness.tap(gallery.getView().findViewById(R.id.button_complete));

        RecyclerView logos = sheet.findViewById(R.id.recycler_view);
        AppHarness.waitFor(() -> logos.getAdapter().getItemCount() == 2 && !pane.getStickers().isEmpty());
        File[] scaled = new File(a.getFilesDir(), "scaled_logos").listFiles();
        assertEquals(2, scaled.length);
        for (File file : scaled) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image's width and height without decoding pixels.
            // Each scaled file must fit within 720×720, so the 1440×360 photo must have been
            // shrunk.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), size);
            assertTrue(size.outWidth <= 720 && size.outHeight <= 720);
        }
        // the first chosen logo is placed at once; tapping another places it too
        assertEquals(1, pane.getStickers().size());
        // Waits for the second item's holder, which may not be bound yet.
        AppHarness.waitFor(() -> logos.findViewHolderForAdapterPosition(1) != null);
        AppHarness.tap(logos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_cover));
        assertEquals(2, pane.getStickers().size());
        for (Sticker sticker : pane.getStickers()) {
            // The stickers point at the scaled copies, not at the original photos.
            assertTrue(((PictureSticker) sticker).getFilePath().startsWith(new File(a.getFilesDir(), "scaled_logos").getPath()));
        }

        // long-press marks a logo (back unmarks it); its delete button and the dialog's confirm remove it from the list and the pane
        String second = ((PictureSticker) pane.getStickers().get(1)).getFilePath();
        View cover = logos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_cover);
        cover.performLongClick();
        AppHarness.idle();
        View delete = logos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_delete);
        assertTrue(delete.isShown());
        // Back unmarks the logo rather than closing the sheet, which stays active.
        a.onBackPressed();
        AppHarness.idle();
        assertFalse(delete.isShown());
        assertTrue(sheet.isActive());
        cover.performLongClick();
        AppHarness.idle();
        delete = logos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_delete);
        AppHarness.tap(delete);
        // The delete confirmation is a support-library AlertDialog, unlike the platform
        // AlertDialog of the purchase prompt below. ShadowDialog returns the most recently shown
        // dialog.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals(1, logos.getAdapter().getItemCount());
        assertEquals(1, pane.getStickers().size());
        // The sticker that remains is not the deleted second logo.
        assertFalse(second.equals(((PictureSticker) pane.getStickers().get(0)).getFilePath()));

        // unpaid: OK asks for the purchase; cancel takes the logos back off
        AppHarness.tap(sheet.findViewById(R.id.button_ok));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the purchase.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertTrue(pane.getStickers().isEmpty());
        // Besides the pane, no global video effect remains in the timeline model.
        assertTrue(StickerPacksTest.model(a).getGlobalVideoEffects().isEmpty());
        assertFalse(sheet.isShown());
    }

    private static LogoSheetView openSheet(MainActivity a) throws Exception {
        AppHarness.tap(a.findViewById(R.id.button_logo));
        LogoSheetView sheet = a.findViewById(R.id.logo_sheet);
        // The sheet is returned only once it reports itself active, so callers can use its views
        // at once.
        AppHarness.waitFor(sheet::isActive);
        return sheet;
    }
}
