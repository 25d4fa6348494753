/*
 * Shows the subscription offer as a full-screen translucent dialog with month, six-month and year
 * purchase buttons plus a close button. connectBilling registers it with the shared billing
 * engine, and onDestroyView unregisters it. In between, each billing callback refreshes the
 * buttons, either with prices and enabled state or with a disconnected label. A click maps the
 * button to a PREMIUM subscription index and starts the purchase, and a completed purchase
 * dismisses the dialog. inAppShown is kept across state saves, so only the first resume plays the
 * entering animation.
 */
package com.pritetia.mobile.inapp;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.billingmanager.interfaces.IBillingEngine;
import com.pritetia.mobile.billingmanager.interfaces.Subscription;
import com.pritetia.mobile.inapp.InappResources;
import analytics.Analytics;

public class InappDialogFragment extends DialogFragment implements BillingEventHandler {

    private static final String TAG = "a";
    private static final String IS_IN_APP_SHOWN_KEY = "IS_IN_APP_SHOWN_KEY";
    /**
     * Package-visible so the binding subclass can assign them; startPurchase identifies the
     * clicked button by comparing its reference with these fields.
     */
    Button buyMonthButton;
    Button buySixMonthsButton;
    Button buyYearButton;
    /**
     * False until the first onResume; restored from saved state so a recreated dialog does not
     * replay the enter animation.
     */
    private boolean inAppShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            inAppShown = savedInstanceState.getBoolean(IS_IN_APP_SHOWN_KEY);
        }
        // dialog style and theme
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume with inAppShown false uses Exit_Enter and sets the flag;
        // after a rotation the restored true value selects the exit-only animation.
        if (inAppShown) {
            getDialog().getWindow().setWindowAnimations(InappResources.style.InappAnimation_Exit);
        } else {
            inAppShown = true;
            getDialog().getWindow().setWindowAnimations(InappResources.style.InappAnimation_Exit_Enter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_IN_APP_SHOWN_KEY, inAppShown);
    }

    protected void connectBilling() {
        // Reports 1 if the engine is connected at this moment and 0 otherwise.
        Analytics.track(new Analytics.PurchaseProductLoaded(BillingManager.getEngine().isConnected() ? 1 : 0));

        IBillingEngine billingEngine = BillingManager.getEngine();
        // Paired with unregisterEventHandler in onDestroyView, the point at which the binding
        // subclass clears the buttons.
        billingEngine.registerEventHandler(this);

        // If the engine is not yet connected, the buttons are filled later by onBillingConnected.
        if (billingEngine.isConnected()) {
            updateButtons();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BillingManager.getEngine().unregisterEventHandler(this);
    }

    /**
     * Does nothing while the engine is disconnected; the month button uses index 0, six months 2
     * and the year 1, the same pairs updateButtons uses.
     */
    protected void startPurchase(Button b) {
        IBillingEngine billingEngine = BillingManager.getEngine();

        if (BillingManager.getEngine().isConnected()) {
            if (b == buyMonthButton) {
                Subscription monthSub = billingEngine.getSubscription("PREMIUM", 0);
                billingEngine.startPurchase(monthSub, getActivity());
            } else if (b == buySixMonthsButton) {
                Subscription sixMonthSub = billingEngine.getSubscription("PREMIUM", 2);
                billingEngine.startPurchase(sixMonthSub, getActivity());
            } else if (b == buyYearButton) {
                Subscription yearSub = billingEngine.getSubscription("PREMIUM", 1);
                billingEngine.startPurchase(yearSub, getActivity());
            } else {
                // Any button other than the three purchase fields is reported with
                // IllegalStateException.
                throw new IllegalStateException();
            }

            // Disabling the clicked button blocks a second purchase start; updateButtons
            // re-enables it on the next billing callback if that subscription is still inactive.
            b.setEnabled(false);
        }
    }

    protected void onCloseClicked() {
        Analytics.track(new Analytics.PurchaseWatermarkClose());
        // dismissAllowingStateLoss also works after the instance state has been saved, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onBillingConnected() {
        updateButtons();
    }

    @Override
    public void onBillingDisconnected() {
        // Each button is disabled and relabelled with the disconnected text until a later callback
        // calls updateButtons.
        setButtonState(buyMonthButton, false, getResources().getString(InappResources.string.inapp_button_buy_disconnected));
        setButtonState(buySixMonthsButton, false, getResources().getString(InappResources.string.inapp_button_buy_disconnected));
        setButtonState(buyYearButton, false, getResources().getString(InappResources.string.inapp_button_buy_disconnected));
    }

    @Override
    public void onPurchaseCompleted(String itemType) {
        updateButtons();
        // Buttons are refreshed first, then the dialog closes without waiting for further events.
        dismissAllowingStateLoss();
    }

    @Override
    public void onBillingError() {
        updateButtons();
    }

    @Override
    public void onPurchasesUpdated() {
        updateButtons();
    }

    /**
     * For each of the three indices, an inactive subscription gets an enabled button whose format
     * string is filled with the formatted price, and an active one gets a disabled button with the
     * purchased label. All three subscriptions are fetched before any check.
     */
    private void updateButtons() {

        Subscription monthSub = null;
        Subscription sixMonthSub = null;
        Subscription yearSub = null;

        IBillingEngine billingEngine = BillingManager.getEngine();
        monthSub = billingEngine.getSubscription("PREMIUM", 0);
        sixMonthSub = billingEngine.getSubscription("PREMIUM", 2);
        yearSub = billingEngine.getSubscription("PREMIUM", 1);

        if (!billingEngine.isActive("PREMIUM", 0)) {
            setButtonState(buyMonthButton, true, String.format(getResources().getString(
                    InappResources.string.inapp_button_buy_month), monthSub.getFormattedPrice()));
        } else {
            setButtonState(buyMonthButton, false, getResources().getString(InappResources.string.inapp_button_buy_purchased));
        }

        if (!billingEngine.isActive("PREMIUM", 2)) {
            setButtonState(buySixMonthsButton, true, String.format(getResources().getString(
                    InappResources.string.inapp_button_buy_six_months), sixMonthSub.getFormattedPrice()));
        } else {
            setButtonState(buySixMonthsButton, false, getResources().getString(InappResources.string.inapp_button_buy_purchased));
        }

        if (!billingEngine.isActive("PREMIUM", 1)) {
            setButtonState(buyYearButton, true, String.format(getResources().getString(
                    InappResources.string.inapp_button_buy_year), yearSub.getFormattedPrice()));
        } else {
            setButtonState(buyYearButton, false, getResources().getString(InappResources.string.inapp_button_buy_purchased));
        }
    }

    /**
     * A null text keeps the current label and changes only the enabled state.
     */
    private static void setButtonState(final Button button, boolean enabled, final String text) {
        button.setEnabled(enabled);
        if (null != text) {
            button.setText(text);
        }
    }
}
