/*
 * Robolectric tests that a sticker saved as an effect is drawn back on the StickerPane and that
 * tapping it reopens its sheet. One test covers a pack sticker and the other a bought animated
 * sticker. Both build on StickerPacksTest's helpers and use its drag with equal end points as a
 * tap on the pane.
 */
package views.stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.store.StoreBillingEngine;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import Model.Effects.EffectAnimatedSticker;
import Model.Effects.GlobalVideoEffect;
import Model.Effects.LinkedVideoEffect;
import modules.animatedstickers.view.StickerSheet;
import views.stickers.StickerPacksTest;
import views.stickers.StickerSheetView;

@RunWith(RobolectricTestRunner.class)
public class StickerPaneTest {

    @After
    public void tearDown() {
        AppHarness.newProcess();
    }

    @Test
    public void savedStickerIsDrawnBackWhereItWasAndATapReopensItsSheet() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        StickerSheetView sheet = a.findViewById(R.id.stickers);
        StickerPacksTest.openSheet(a);
        Sticker placed = StickerPacksTest.chooseSticker(a, "other", 0);
        // Corner 3 is the bottom-right handle; dragging it changes the transform whose values are
        // recorded below.
        PointF corner = StickerPacksTest.corners(pane, placed)[3];
        StickerPacksTest.drag(pane, corner, new PointF(corner.x - 20, corner.y + 30));
        PointF position = placed.getPosition();
        float scale = placed.getScale();
        float rotation = placed.getRotation();
        // OK saves the placed sticker as an effect.
        AppHarness.tap(sheet.findViewById(R.id.button_ok));

        // a tap on the saved sticker opens the sticker sheet on it; back draws the saved effects again
        AppHarness.waitFor(() -> !sheet.isShown());
        // A tap at the saved position must hit the redrawn sticker and reactivate the sheet.
        StickerPacksTest.drag(pane, position, position);
        AppHarness.waitFor(sheet::isActive);
        // Back closes the sheet. The pane's first sticker is then a different object built from
        // the saved effect. It must match the saved position within 1, the scale within 0.01 and
        // the rotation within 0.5.
        a.onBackPressed();
        AppHarness.idle();
        assertTrue(!sheet.isShown());
        Sticker drawn = pane.getStickers().get(0);
        assertNotSame(placed, drawn);
        assertEquals(position.x, drawn.getPosition().x, 1);
        assertEquals(position.y, drawn.getPosition().y, 1);
        assertEquals(scale, drawn.getScale(), 0.01);
        assertEquals(rotation, drawn.getRotation(), 0.5);
    }

    @Test
    public void boughtAnimatedStickerIsAppliedToTheClipAndATapReopensItsSheet() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        ((StoreBillingEngine) BillingManager.getEngine()).completePurchase("PREMIUM", 1);
        // The PREMIUM purchase is already completed here, so the animated sheet's first item is
        // applied with no purchase dialog.
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        AppHarness.tap(a.findViewById(R.id.button_animated_sticker));
        StickerSheet sheet = a.findViewById(R.id.animated_stickers);
        RecyclerView grid = sheet.findViewById(R.id.recyclerView);
        // Waits for both the active sheet and the first grid item, because the grid can still be
        // empty when the sheet becomes active.
        AppHarness.waitFor(() -> sheet.isActive() && grid.findViewHolderForAdapterPosition(0) != null);
        AppHarness.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        AppHarness.tap(sheet.findViewById(R.id.button_ok));

        List<GlobalVideoEffect<?>> effects = StickerPacksTest.model(a).getGlobalVideoEffects();
        assertEquals(1, effects.size());
        // The animated sticker is saved as a LinkedVideoEffect whose file path equals the path of
        // the VideoSticker on the pane.
        assertTrue(effects.get(0) instanceof LinkedVideoEffect);
        assertEquals(((VideoSticker) pane.getStickers().get(0)).getPath(),
                ((EffectAnimatedSticker) effects.get(0).getEffect()).getFilePath());
        AppHarness.waitFor(() -> !sheet.isShown());
        // A tap on the sticker's own position must reopen the animated sheet.
        StickerPacksTest.drag(pane, pane.getStickers().get(0).getPosition(), pane.getStickers().get(0).getPosition());
        AppHarness.waitFor(sheet::isActive);
    }
}
