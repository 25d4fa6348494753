package com.pritetia.mobile.movaviclips;

// The shipped app's build: analytics, attribution, push and the billing callback are on
public final class BuildFlags {
    public static boolean enabled = true;

    private BuildFlags() {
    }
}
