// Stand-in for OneSignal's OSNotificationPayload (com.onesignal, 3.x), which no registry serves:
// the fields of a push message that the app reads. It is carried as JSON with the same keys.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;

    static OSNotificationPayload fromJson(String json) throws JSONException {
        final JSONObject object = new JSONObject(json);
        final OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = object.optString("title", null);
        payload.body = object.optString("body", null);
        payload.additionalData = object.optJSONObject("additionalData");
        payload.launchURL = object.optString("launchURL", null);
        return payload;
    }

    String toJson() throws JSONException {
        return new JSONObject()
                .putOpt("title", title)
                .putOpt("body", body)
                .putOpt("additionalData", additionalData)
                .putOpt("launchURL", launchURL)
                .toString();
    }
}
