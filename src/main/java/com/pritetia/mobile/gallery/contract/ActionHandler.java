/*
 * Reports gallery user actions; each implementation decides which analytics event, if any, a call
 * sends.
 */
package com.pritetia.mobile.gallery.contract;

/**
 * Обработчик действий в галерее.
 */
public interface ActionHandler {
    void trackTipShown();

    void trackSubmitted(int itemCount);

    void trackDeleteAnswer(boolean confirmed);

    void trackTipDismissed();

    void trackOpened();
}
