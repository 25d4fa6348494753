// Stand-in for the app store's billing service behind BillingManager (no store is reachable here).
// It connects at init and lists the store's subscription offers, and it answers unpaid: nothing is
// active and a purchase started from the app stays pending for ever. Only a test's own call
// (completePurchase, setConnected) changes that. Its handlers are called on the main thread.
package com.pritetia.mobile.billingmanager.store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.billingmanager.interfaces.IBillingEngine;
import com.pritetia.mobile.billingmanager.interfaces.Subscription;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreBillingEngine implements IBillingEngine {
    // The store's offers: price in cents of USD for each period (0 month, 1 year, 2 six months)
    private static final long[] PRICE_CENTS = {299, 1499, 999};

    private final List<BillingEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Set<String> active = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;
    private volatile StoreSubscription pendingPurchase;

    @Override
    public void init(Context context, BillingEventHandler callback) {
        if (callback != null) {
            handlers.add(callback);
        }
        setConnected(true);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void registerEventHandler(BillingEventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void unregisterEventHandler(BillingEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public Subscription getSubscription(String sku, int period) {
        if (period < 0 || period >= PRICE_CENTS.length) {
            throw new IllegalArgumentException("Unknown period " + period);
        }
        return new StoreSubscription(sku, period, PRICE_CENTS[period]);
    }

    @Override
    public void startPurchase(Subscription subscription, Activity activity) {
        if (!connected) {
            post(Event.ERROR, null);
            return;
        }
        pendingPurchase = (StoreSubscription) subscription;
    }

    @Override
    public synchronized boolean isActive(String sku, int period) {
        return active.contains(key(sku, period));
    }

    /** The purchase started from the app, or null: it completes only through completePurchase. */
    public StoreSubscription getPendingPurchase() {
        return pendingPurchase;
    }

    /** For tests: the store confirms a purchase of the subscription. */
    public void completePurchase(String sku, int period) {
        synchronized (this) {
            active.add(key(sku, period));
        }
        pendingPurchase = null;
        post(Event.PURCHASE_COMPLETED, sku);
        post(Event.PURCHASES_UPDATED, null);
    }

    /** The store's connection came up or went down. */
    public void setConnected(boolean connected) {
        this.connected = connected;
        post(connected ? Event.CONNECTED : Event.DISCONNECTED, null);
    }

    private static String key(String sku, int period) {
        return sku + "/" + period;
    }

    private enum Event { CONNECTED, DISCONNECTED, ERROR, PURCHASE_COMPLETED, PURCHASES_UPDATED }

    private void post(final Event event, final String sku) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BillingEventHandler handler : handlers) {
                    switch (event) {
                        case CONNECTED: handler.onBillingConnected(); break;
                        case DISCONNECTED: handler.onBillingDisconnected(); break;
                        case ERROR: handler.onBillingError(); break;
                        case PURCHASE_COMPLETED: handler.onPurchaseCompleted(sku); break;
                        case PURCHASES_UPDATED: handler.onPurchasesUpdated(); break;
                    }
                }
            }
        });
    }

    public static class StoreSubscription implements Subscription {
        private final String sku;
        private final int period;
        private final long priceCents;

        StoreSubscription(String sku, int period, long priceCents) {
            this.sku = sku;
            this.period = period;
            this.priceCents = priceCents;
        }

        public String getSku() {
            return sku;
        }

        public int getPeriod() {
            return period;
        }

        @Override
        public String getFormattedPrice() {
            final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance("USD"));
            return format.format(priceCents / 100.0);
        }
    }
}
