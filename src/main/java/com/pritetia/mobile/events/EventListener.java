/*
 * Callback contract: implementers receive each PushEvent passed to onEvent.
 */
package com.pritetia.mobile.events;

import com.pritetia.mobile.resources.PushEvent;

public interface EventListener {
    void onEvent(PushEvent e);
}
