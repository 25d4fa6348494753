/*
 * Declares the one thing asked of a subscription offer here: its price text.
 */
package com.pritetia.mobile.billingmanager.interfaces;

public interface Subscription {
    String getFormattedPrice();
}
