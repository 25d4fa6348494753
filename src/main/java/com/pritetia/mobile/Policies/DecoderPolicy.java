/*
 * Sets, by name, the exclusive decoder implementation in native code.
 */
package com.pritetia.mobile.Policies;

public final class DecoderPolicy {
    public native static void SetExclusiveImplementation(String name);
}
