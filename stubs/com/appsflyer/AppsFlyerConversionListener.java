// Stand-in for AppsFlyer's AppsFlyerConversionListener (com.appsflyer), which no registry serves:
// the callbacks of install attribution.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
