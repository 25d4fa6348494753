/*
 * Robolectric tests that start the editor from the launcher, tap its watermark to open the
 * purchase dialog, and drive the store engine behind BillingManager. They check the offer labels,
 * a purchase left pending, a store that goes offline, and a purchase the store confirms. Each test
 * reads the engine through store(). The @After hook clears the process-wide singletons so that the
 * next test's application builds a fresh store.
 */
package com.pritetia.mobile.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.store.StoreBillingEngine;
import com.pritetia.mobile.movaviclips.AppHarness;
import com.pritetia.mobile.movaviclips.activities.main.MainActivity;
import com.pritetia.videoclip.movaviclips.soloop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The purchase screen, opened from the editor's watermark. */
@RunWith(RobolectricTestRunner.class)
public class InappTest {

    /**
     * The cast assumes the engine installed under test is a StoreBillingEngine; any other engine
     * throws ClassCastException here.
     */
    static StoreBillingEngine store() {
        return (StoreBillingEngine) BillingManager.getEngine();
    }

    @After
    public void newProcess() {
        // the next test starts a new application in this process, with a store of its own
        AppHarness.newProcess();
    }

    /** Taps the editor's watermark and returns the purchase screen's dialog. */
    static Dialog openPurchase(MainActivity activity) {
        AppHarness.tap(activity.findViewById(R.id.watermark));
        // The dialog fragment is a child of the editor fragment, found by its tag; if the tap
        // opened nothing, inapp is null and getDialog throws NullPointerException.
        InappDialogFragment inapp = (InappDialogFragment) AppHarness.editor(activity).getChildFragmentManager()
                .findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE");
        return inapp.getDialog();
    }

    /**
     * Builds the expected button label by formatting the string resource with the PREMIUM price
     * for that period; the tests pair 0 with month, 1 with year and 2 with six months.
     */
    static String offer(MainActivity activity, int text, int period) {
        return activity.getString(text, store().getSubscription("PREMIUM", period).getFormattedPrice());
    }

    @Test
    public void theWatermarkOpensTheOffersAndBuyingStartsAPurchaseThatStaysPending() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        Dialog dialog = openPurchase(activity);
        assertTrue(dialog.isShowing());
        Button month = dialog.findViewById(R.id.button_buy_month);
        assertEquals(offer(activity, R.string.inapp_button_buy_month, 0), month.getText().toString());
        assertEquals(offer(activity, R.string.inapp_button_buy_six_months, 2),
                ((Button) dialog.findViewById(R.id.button_buy_six_months)).getText().toString());
        assertEquals(offer(activity, R.string.inapp_button_buy_year, 1),
                ((Button) dialog.findViewById(R.id.button_buy_year)).getText().toString());

        Button year = dialog.findViewById(R.id.button_buy_year);
        AppHarness.tap(year);
        // Idling lets the purchase request reach the store before the state is checked.
        AppHarness.idle();

        // Period 1 is the one offer() pairs with the year button.
        assertEquals(1, store().getPendingPurchase().getPeriod());
        // While the purchase is pending, the year button is disabled, the dialog stays open and
        // premium is still inactive.
        assertFalse(year.isEnabled());
        assertTrue(dialog.isShowing());
        assertFalse(BillingManager.getInstance().isActive("PREMIUM"));
        assertTrue(activity.findViewById(R.id.watermark).isShown());
    }

    @Test
    public void aDisconnectedStoreShowsItsMessageAndSellsNothing() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        Dialog dialog = openPurchase(activity);
        // The store is disconnected only after the dialog is shown, so idle() lets the open dialog
        // react to the change.
        store().setConnected(false);
        AppHarness.idle();

        String message = activity.getString(R.string.inapp_button_buy_disconnected);
        for (int id : new int[] {R.id.button_buy_month, R.id.button_buy_six_months, R.id.button_buy_year}) {
            Button button = dialog.findViewById(id);
            assertEquals(message, button.getText().toString());
            assertFalse(button.isEnabled());
        }
        // Even if the listener runs on the disabled button, no purchase may start.
        AppHarness.tap(dialog.findViewById(R.id.button_buy_month));
        assertNull(store().getPendingPurchase());

        AppHarness.tap(dialog.findViewById(R.id.button_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPurchaseTheStoreConfirmsClosesTheScreenAndRemovesTheWatermark() throws Exception {
        MainActivity activity = AppHarness.startEditor();
        Dialog dialog = openPurchase(activity);
        AppHarness.tap(dialog.findViewById(R.id.button_buy_month));

        // Completes the purchase with the pending one's own period, so the confirmation matches
        // what the month button requested.
        store().completePurchase("PREMIUM", store().getPendingPurchase().getPeriod());
        AppHarness.idle();

        assertFalse(dialog.isShowing());
        assertTrue(BillingManager.getInstance().isActive("PREMIUM"));
        assertFalse(activity.findViewById(R.id.watermark).isShown());
    }
}
