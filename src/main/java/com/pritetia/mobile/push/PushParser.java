/*
 * Classifies a push payload by its push_type field and falls back to DEFAULT.
 */
package com.pritetia.mobile.push;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {
    private static final String TAG = "a";

    public static PushType parsePushType (JSONObject additionalData) {
        PushType type = PushType.DEFAULT;

        if (additionalData != null) {
            try {
                if (additionalData.has("push_type")) {
                    String typeName = additionalData.getString("push_type") ;

                    // Only "default" is matched; an unknown value such as "promo", a missing key,
                    // null data or a JSON error all leave the DEFAULT set above.
                    switch (typeName) {
                        case "default":
                            type = PushType.DEFAULT;
                            break;
                    }
                }
            } catch (JSONException ex) {
                Log.e(TAG, "JSON error", ex);
            }
        }

        return type;
    }

    public enum PushType {
        DEFAULT
    }

}
