/*
 * Sends each completed purchase both to the app's Analytics event and as a Google Analytics event
 * hit labelled with the SKU. Connection, disconnection, error and update events have empty bodies
 * and do nothing.
 */
package com.pritetia.mobile.billing;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

// The store's callback in the shipped app: each completed purchase goes to the analytics.
public class BillingCallback implements BillingEventHandler {
    private final Context context;
    private final Tracker tracker;

    public BillingCallback(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public void onBillingConnected() {
    }

    @Override
    public void onBillingDisconnected() {
    }

    @Override
    public void onBillingError() {
    }

    @Override
    public void onPurchaseCompleted(String sku) {
        Analytics.track(new Analytics.PurchaseWatermarkPurchased());

        // The keys are Google Analytics hit parameters: hit type event, category billing, action
        // purchase, and the purchased SKU as label.
        final Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", "billing");
        hit.put("&ea", "purchase");
        hit.put("&el", sku);
        tracker.send(hit);
    }

    @Override
    public void onPurchasesUpdated() {
    }
}
