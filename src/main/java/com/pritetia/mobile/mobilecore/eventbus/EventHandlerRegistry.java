/*
 * Adds and removes listeners; the event proxy handles both of these calls itself.
 */
package com.pritetia.mobile.mobilecore.eventbus;

public interface EventHandlerRegistry<IHandlerInterface> {
    void registerEventHandler(IHandlerInterface listener);
    void unregisterEventHandler(IHandlerInterface listener);
}
