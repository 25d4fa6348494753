package analytics.events;

import org.json.JSONObject;

/**
 * An event with a name only.
 */
public class SimpleEvent extends Event {

    public SimpleEvent(String name) {
        super(name);
    }

    @Override
    public JSONObject getParams() {
        return null;
    }
}
