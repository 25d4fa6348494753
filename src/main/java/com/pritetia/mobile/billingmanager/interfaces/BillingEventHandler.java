/*
 * Store events: connection changes, errors, a completed purchase with its SKU, and purchase
 * updates.
 */
package com.pritetia.mobile.billingmanager.interfaces;

public interface BillingEventHandler {
    void onBillingConnected();

    void onBillingDisconnected();

    void onBillingError();

    void onPurchaseCompleted(String sku);

    void onPurchasesUpdated();
}
