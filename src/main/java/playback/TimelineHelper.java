package playback;

import Interfaces.local.ITimelineModel;

import com.pritetia.mobile.Utils.settings.UtilsInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the editor's project across app stops: the model is saved as the pending import
 * when the editor stops and restored from it on the next start.
 */
public final class TimelineHelper {

    private final ITimelineModel model;
    private final UtilsInitializer settings;
    private boolean started = false;

    public TimelineHelper(ITimelineModel model, UtilsInitializer settings) {
        this.model = model;
        this.settings = settings;
    }

    /** The editor is in front. */
    public void start() {
        started = true;
    }

    /** The editor left the front. */
    public void pause() {
        started = false;
    }

    /** The editor stops: keep a non-empty, ready project as the pending import. */
    public void stop() {
        if (started || !model.isReady() || model.getDuration() == 0L) {
            return;
        }
        settings.setPendingImport(model.serialize().toString());
    }

    /** Restore the pending import into the (empty) model. */
    public void finish() {
        final String pending = settings.getPendingImport();
        if (pending == null) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(pending);
        } catch (JSONException e) {
            // the model reports a project it cannot read
            json = new JSONObject();
        }
        model.restore(json);
    }

    /** The project is closed: nothing is kept to restore. */
    public void release() {
        settings.setPendingImport(null);
    }
}
