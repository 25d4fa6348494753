package analytics.events;

import org.json.JSONObject;

/**
 * An analytics event: its name and its parameters (null when it has none).
 */
public abstract class Event {
    private final String name;

    protected Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract JSONObject getParams();
}
