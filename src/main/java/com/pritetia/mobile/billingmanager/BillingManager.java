/*
 * Process-wide holder of one billing engine: init creates it once, getInstance and getEngine hand
 * it out, and isActive asks the engine about each subscription period in turn. Handlers registered
 * here are passed straight to the engine.
 */
package com.pritetia.mobile.billingmanager;

import android.content.Context;

import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.billingmanager.interfaces.IBillingEngine;
import com.pritetia.mobile.billingmanager.store.StoreBillingEngine;

// The app's purchases: a subscription is active when any of its periods is active in the store.
public class BillingManager {
    private static final int[] PERIODS = {0, 1, 2};

    private static BillingManager instance;

    private final IBillingEngine engine;

    private BillingManager(IBillingEngine engine) {
        this.engine = engine;
    }

    /**
     * Synchronized, and any later call keeps the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BillingManager(new StoreBillingEngine());
        }
    }

    public static BillingManager getInstance() {
        // A call before init fails fast instead of returning null.
        if (instance == null) {
            throw new IllegalStateException("BillingManager is not initialized");
        }
        return instance;
    }

    public static IBillingEngine getEngine() {
        return getInstance().engine;
    }

    public boolean isActive(String sku) {
        // Stops at the first active period: with only the yearly period (1) active, 0 is checked,
        // 1 returns true, and 2 is never queried.
        for (int period : PERIODS) {
            if (engine.isActive(sku, period)) {
                return true;
            }
        }
        return false;
    }

    public void registerEventHandler(BillingEventHandler handler) {
        engine.registerEventHandler(handler);
    }

    public void unregisterEventHandler(BillingEventHandler handler) {
        engine.unregisterEventHandler(handler);
    }
}
