package Interfaces.local;

import org.json.JSONObject;

/**
 * FileClip writes path, start and stop here, and its JSON constructor reads the same keys back.
 */
public interface JsonSerializable {

    /**
     * Serialize current state.
     * @return serialized instance
     */
    JSONObject serialize();

}
