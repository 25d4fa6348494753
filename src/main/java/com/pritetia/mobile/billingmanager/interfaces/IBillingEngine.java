/*
 * Store contract: connect with a callback, register more handlers, look up a subscription by SKU
 * and period, start its purchase from an Activity, and check whether it is active.
 */
package com.pritetia.mobile.billingmanager.interfaces;

import android.app.Activity;
import android.content.Context;

// The store behind the purchases. Periods: 0 month, 1 year, 2 six months.
public interface IBillingEngine {
    void init(Context context, BillingEventHandler callback);

    boolean isConnected();

    void registerEventHandler(BillingEventHandler handler);

    void unregisterEventHandler(BillingEventHandler handler);

    Subscription getSubscription(String sku, int period);

    void startPurchase(Subscription subscription, Activity activity);

    boolean isActive(String sku, int period);
}
