/*
 * Stand-in for the Android platform's hidden com.android.internal.util.Predicate, which ACRA 4.9.2
 * calls and which the platform no longer ships (SDK 35, the Robolectric host here).
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
