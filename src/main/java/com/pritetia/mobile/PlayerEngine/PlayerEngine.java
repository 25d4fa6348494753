/*
 * Creates the native player system that bundles control, core and event publisher.
 */
package com.pritetia.mobile.PlayerEngine;

import com.pritetia.mobile.PlayerInt.IPlayerSystem;

public class PlayerEngine {
	public native static IPlayerSystem CreatePlayerSystem();
}
