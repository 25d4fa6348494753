// Stand-in for Crashlytics' kit (com.crashlytics.android.Crashlytics), which no registry serves:
// a kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
    public Crashlytics() {
    }
}
