// Stand-in for Fabric's SDK entry point (io.fabric.sdk.android.Fabric), which no registry serves:
// it keeps the kits it is started with; crash reports are not sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric instance;

    private final Context context;
    private final List<Object> kits;

    private Fabric(Context context, Object[] kits) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Object... kits) {
        if (instance == null) {
            synchronized (Fabric.class) {
                if (instance == null) {
                    instance = new Fabric(context, kits);
                }
            }
        }
        return instance;
    }
}
