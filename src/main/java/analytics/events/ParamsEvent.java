/*
 * Collects an event's parameters in one JSON object. Subclasses fill it through put, and getParams
 * returns that same object, never null.
 */
package analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with named parameters.
 */
public class ParamsEvent extends Event {
    private final JSONObject params = new JSONObject();

    public ParamsEvent(String name) {
        super(name);
    }

    protected final void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers of put need no try
            // block.
            throw new IllegalArgumentException("Bad event parameter " + key, e);
        }
    }

    @Override
    public JSONObject getParams() {
        return params;
    }
}
