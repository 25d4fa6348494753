/*
 * Callbacks fired when the player view creates or releases its rendering resources.
 */
package com.pritetia.mobile.mmcplayer;

public interface OglResourcesStateListener {
    void onResourcesCreated();

    void onResourcesReleased();
}
