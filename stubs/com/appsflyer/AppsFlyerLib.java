// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer), which no registry serves: it keeps the dev key
// and the conversion listener and whether tracking was started. No attribution server is contacted,
// so no conversion data ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void startTracking(Application application, String key) {
        if (devKey == null) {
            devKey = key;
        }
        tracking = true;
    }
}
