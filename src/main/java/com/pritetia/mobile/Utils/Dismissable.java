package com.pritetia.mobile.Utils;

/**
 * Something shown that can be closed.
 */
public interface Dismissable {
    /** Closes it at once, without the closing animation. */
    void dismissImmediately();
}
