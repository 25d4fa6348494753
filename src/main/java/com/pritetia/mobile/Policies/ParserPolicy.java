/*
 * Sets, by name, the exclusive parser implementation in native code.
 */
package com.pritetia.mobile.Policies;

public final class ParserPolicy {
    public native static void SetExclusiveImplementation(String name);
}
