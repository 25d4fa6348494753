/*
 * Robolectric tests that drive the editor's sticker sheet with taps and synthetic touches, plus
 * public static helpers that the other sticker and text tests reuse. Each test starts the editor
 * with a clip through startWithClip, opens the sheet with openSheet and picks a sticker with
 * chooseSticker. It then moves, scales, rotates or deletes the sticker on the StickerPane through
 * drag and corners. Finally it reads what OK applied from the global video effects that model
 * returns. The premium test also completes a purchase on the billing engine between two attempts.
 */
package views.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import Model.Effects.EffectSticker;
import Model.Effects.GlobalVideoEffect;
import Model.TimelineModel;
import views.stickerview.SceneSticker;
import views.stickerview.Sticker;
import views.stickerview.StickerPane;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest {

    @Test
    public void stickerFromAFreePackIsPlacedHandledAndApplied() throws Exception {
        MainActivity a = startWithClip();
        StickerPane pane = a.findViewById(R.id.sticker_pane);
        openSheet(a);
        // chooseSticker returns the pane's last sticker, which is the one this tap added, so it
        // must be a SceneSticker labelled with the chosen pack.
        Sticker sticker = chooseSticker(a, "other", 0);
        assertTrue(sticker instanceof SceneSticker);
        assertEquals("other", ((SceneSticker) sticker).getLabel());

        // moved by a drag; scaled (bottom left) and rotated (bottom right) by its corner handles
        PointF at = sticker.getPosition();
        // A drag that starts on the sticker's own position moves it. With a tolerance of 1, an
        // at.x of 100 must end between 79 and 81.
        drag(pane, at, new PointF(at.x - 20, at.y + 20));
        assertEquals(at.x - 20, sticker.getPosition().x, 1);
        float scale = sticker.getScale();
        // The corners are computed again before each handle drag because every drag changes the
        // sticker's transform. In the array, 0 is top-left, 2 is bottom-left and 3 is
        // bottom-right.
        PointF[] corners = corners(pane, sticker);
        drag(pane, corners[2], new PointF(corners[2].x - 30, corners[2].y + 30));
        assertTrue(sticker.getScale() > scale);
        corners = corners(pane, sticker);
        drag(pane, corners[3], new PointF(corners[3].x + 40, corners[3].y - 40));
        // With a delta of 1, the rotation must differ from 0 by more than 1.
        assertNotEquals(0f, sticker.getRotation(), 1f);
        // deleted by its delete handle
        corners = corners(pane, sticker);
        // A drag whose start and end are the same point acts as a tap on the top-left handle,
        // which must remove the sticker from the pane.
        drag(pane, corners[0], corners[0]);
        assertTrue(pane.getStickers().isEmpty());

        // A second sticker is placed and kept, so OK has exactly one sticker to save; the deleted
        // one must not appear as an effect.
        sticker = chooseSticker(a, "other", 1);
        AppHarness.tap(a.findViewById(R.id.stickers).findViewById(R.id.button_ok));
        List<GlobalVideoEffect<?>> effects = model(a).getGlobalVideoEffects();
        assertEquals(1, effects.size());
        EffectSticker effect = (EffectSticker) effects.get(0).getEffect();
        assertEquals("other", effect.getPackId());
        // The effect keeps both the pack id and the resource id of the chosen SceneSticker.
        assertEquals(((SceneSticker) sticker).getResId(), effect.getResourceId());
        assertFalse(a.findViewById(R.id.stickers).isShown());
    }

    @Test
    public void premiumPackAsksForThePurchaseAndIsAppliedOnlyWhenBought() throws Exception {
        MainActivity a = startWithClip();
        openSheet(a);
        // A premium pack's sticker can be placed before it is bought; the purchase dialog appears
        // only when OK is pressed.
        chooseSticker(a, "STICKERPACK_BEARDS", 0);
        AppHarness.tap(a.findViewById(R.id.stickers).findViewById(R.id.button_ok));
        // getLatestDialog returns the most recently shown dialog, which here is the one raised by
        // OK.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the dialog is declined, no effect is saved and the unbought sticker is cleared
        // from the pane.
        AppHarness.idle();
        assertTrue(model(a).getGlobalVideoEffects().isEmpty());
        assertTrue(((StickerPane) a.findViewById(R.id.sticker_pane)).getStickers().isEmpty());

        // once the store reports the pack bought, OK applies it
        ((com.pritetia.mobile.billingmanager.store.StoreBillingEngine) com.pritetia.mobile.billingmanager.BillingManager.getEngine())
                .completePurchase("STICKERPACK_BEARDS", 0);
        // The sheet is reopened and the sticker chosen again because the declined attempt left the
        // pane empty.
        openSheet(a);
        chooseSticker(a, "STICKERPACK_BEARDS", 0);
        AppHarness.tap(a.findViewById(R.id.stickers).findViewById(R.id.button_ok));
        assertEquals("STICKERPACK_BEARDS", ((EffectSticker) model(a).getGlobalVideoEffects().get(0).getEffect()).getPackId());
    }

    @After
    public void tearDown() {
        // Runs after every test in the class, including after the one that completes a purchase.
        AppHarness.newProcess();
    }


    /**
     * Every sticker and text test begins here, so the editor has a shared clip to apply effects
     * to.
     */
    public static MainActivity startWithClip() throws Exception {
        MainActivity a = AppHarness.startEditor();
        AppHarness.share(a, AppHarness.video("clip.mp4", 5000, 640, 360));
        return a;
    }

    /**
     * getGlobalVideoEffects on this model is how each test sees what OK applied.
     */
    public static TimelineModel model(MainActivity a) {
        return (TimelineModel) AppHarness.editor(a).getTimelineModel();
    }

    /**
     * Waits until the sheet reports itself active, so later taps on its tabs and grid find
     * laid-out views.
     */
    public static void openSheet(MainActivity a) throws Exception {
        AppHarness.tap(a.findViewById(R.id.button_sticker));
        final StickerSheetView sheet = a.findViewById(R.id.stickers);
        AppHarness.waitFor(sheet::isActive);
    }

    /** Taps the pack's tab, then the sticker at the index in its grid; returns what the pane holds. */
    public static Sticker chooseSticker(MainActivity a, String pack, int index) throws Exception {
        // Child 0 of a TabLayout is its tab strip. The tab index is the pack's index in
        // getPackNames plus one, because page 0 is the store list, as StickerStoreTest checks.
        TabLayout tabs = a.findViewById(R.id.tabs);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        AppHarness.tap(strip.getChildAt(StickerPacks.getPackNames().indexOf(pack) + 1));
        AppHarness.idle();
        RecyclerView grid = null;
        // A pager can keep several pack fragments alive, so only the fragment whose view is
        // attached and whose pack argument matches is used. If none matches, grid stays null and
        // the test fails at the tap.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerPackBaseFragment && f.getView() != null && f.getView().isAttachedToWindow() && pack.equals(f.getArguments().getString("ARGUMENT_STICKER_PACK_ID"))) {
                grid = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // findViewHolderForAdapterPosition finds only laid-out items, so index must be within the
        // visible part of the grid.
        AppHarness.tap(grid.findViewHolderForAdapterPosition(index).itemView);
        List<Sticker> stickers = ((StickerPane) a.findViewById(R.id.sticker_pane)).getStickers();
        return stickers.get(stickers.size() - 1);
    }

    public static PointF[] corners(StickerPane pane, Sticker sticker) {
        // The pane is drawn into an offscreen bitmap before the rectangle is read. Math.max(1,
        // ...) keeps createBitmap from receiving a zero size when the pane has not been measured.
        pane.draw(new Canvas(Bitmap.createBitmap(Math.max(1, pane.getWidth()), Math.max(1, pane.getHeight()), Bitmap.Config.ARGB_8888)));
        android.graphics.RectF r = sticker.getBoundingRect();
        // Maps the rectangle's top-left, top-right, bottom-left and bottom-right, in that order,
        // through mapToParent into pane coordinates, where drag dispatches its touches.
        return sticker.mapToParent(new PointF[]{new PointF(r.left, r.top), new PointF(r.right, r.top),
                new PointF(r.left, r.bottom), new PointF(r.right, r.bottom)});
    }

    /**
     * Sends a down, a move to the midpoint, a move to the end and an up, 10 ms apart, all sharing
     * down time t. For a drag from (100,100) to (60,140), the middle move is at (80,120). When
     * from equals to, the sequence is a tap.
     */
    public static void drag(View view, PointF from, PointF to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2, (from.y + to.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }
}
