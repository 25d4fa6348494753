// Stand-in for Crashlytics' native crash kit (com.crashlytics.android.ndk.CrashlyticsNdk), which no
// registry serves: a kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
    public CrashlyticsNdk() {
    }
}
