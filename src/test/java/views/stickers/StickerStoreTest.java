/*
 * Robolectric tests of the sticker sheet's store page and of a hidden tab, reusing
 * StickerPacksTest to start the editor and open the sheet. Store rows are read through row and
 * text, which scroll each row into view first. One test follows taps from store rows to pack pages
 * and a purchase completed on the billing engine. The other holds presses on a touch area against
 * the shadow main looper to check that only a two-second hold adds a pager page.
 */
package views.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.store.StoreBillingEngine;
import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    @After
    public void tearDown() {
        AppHarness.newProcess();
    }

    @Test
    public void storeListsPacksAndOpensAFreeOneOrThePurchase() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPacksTest.openSheet(a);
        ViewPager pager = a.findViewById(R.id.pager);
        // The sheet opens on pager page 0, which holds the store list.
        assertEquals(0, pager.getCurrentItem());
        StickerStoreListFragment store = fragment(a, StickerStoreListFragment.class);
        // Store rows follow getPackNamesWithoutVip, so row indexes are looked up in keys. Pager
        // pages follow getPackNames, offset by one for the store page.
        List<String> keys = StickerPacks.getPackNamesWithoutVip();

        // Row 0 is a paid pack that is not yet bought, so its button reads Buy; a free pack's
        // button reads Free.
        assertEquals("Beards", text(row(store, 0), R.id.text_title));
        assertEquals("Buy", text(row(store, 0), R.id.button_buy));
        int free = keys.indexOf("another_christmas");
        assertEquals("Free", text(row(store, free), R.id.button_buy));
        // Tapping a free row moves the pager to that pack's page, which is its index in
        // getPackNames plus one.
        AppHarness.tap(row(store, free));
        assertEquals(StickerPacks.getPackNames().indexOf("another_christmas") + 1, pager.getCurrentItem());

        // The store button goes back to page 0. The paid row's buy button must then add an
        // InappBindingFragment, under the sale tag, to the store's child fragment manager.
        AppHarness.tap(a.findViewById(R.id.button_store));
        assertEquals(0, pager.getCurrentItem());
        AppHarness.tap(row(store, 0).findViewById(R.id.button_buy));
        assertTrue(store.getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") instanceof InappBindingFragment);

        // the store reports the pack bought: its row says so and its tab opens
        ((StoreBillingEngine) BillingManager.getEngine()).completePurchase("STICKERPACK_BEARDS", 0);
        // Once the completed purchase has been idled through, the row reads Bought and the pager
        // has moved to page 1.
        AppHarness.idle();
        assertEquals("Bought", text(row(store, 0), R.id.button_buy));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void vipTabShowsOnlyAfterATwoSecondPressOnTheTabs() throws Exception {
        MainActivity a = StickerPacksTest.startWithClip();
        StickerPacksTest.openSheet(a);
        ViewPager pager = a.findViewById(R.id.pager);
        // Before any hold, the pager has exactly getPackNames().size() pages.
        int packs = StickerPacks.getPackNames().size();
        assertEquals(packs, pager.getAdapter().getCount());
        View area = a.findViewById(R.id.transparent_touch_area);

        // A one-second hold that is released, followed by two more seconds of idling, must leave
        // the page count unchanged, so a release cancels the pending reveal.
        press(area, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        press(area, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(packs, pager.getAdapter().getCount());

        // An unreleased two-second hold must add exactly one page. That page becomes current at
        // index packs, the last one.
        press(area, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppHarness.idle();
        assertEquals(packs + 1, pager.getAdapter().getCount());
        assertEquals(packs, pager.getCurrentItem());
        StickerPackBaseFragment vip = null;
        // Finds the attached fragment for the vip pack; its grid must show every sticker the pack
        // holds.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerPackBaseFragment && f.getView() != null && f.getView().isAttachedToWindow() && "vip".equals(f.getArguments().getString("ARGUMENT_STICKER_PACK_ID"))) {
                vip = (StickerPackBaseFragment) f;
            }
        }
        assertEquals(StickerPacks.getPack("vip").getStickers().length,
                ((RecyclerView) vip.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Returns the first fragment of the given type whose view is attached, and fails the test with
     * an AssertionError when there is none.
     */
    private static <T> T fragment(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(StickerStoreListFragment store, int index) throws Exception {
        // The list is scrolled and then idled so the row at index is laid out; otherwise a row off
        // screen has no view holder and the lookup returns null.
        RecyclerView list = store.getView().findViewById(R.id.recycler);
        list.scrollToPosition(index);
        AppHarness.idle();
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        // The view with that id must be a TextView, such as the row's title or its buy button.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void press(View view, int action) {
        // Sends one event of the given action at (5,5). A down and a later up, with looper time
        // advanced between them, form a timed hold.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }
}
