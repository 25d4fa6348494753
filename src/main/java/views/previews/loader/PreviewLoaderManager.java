/*
 * Owns one PreviewLoader thread and hands out one client per string id, all sharing that thread.
 * Only one client is active at a time: activate pauses the current client, then resumes the chosen
 * one, which replays its stored request. A client from getLoader stores requests but sends none
 * until it is activated.
 */
package views.previews.loader;

import com.pritetia.mobile.ProcInt.IStreamVideo;

import java.util.HashMap;
import java.util.Map;

public class PreviewLoaderManager {

    private final Map<String, PreviewLoaderClient> clients = new HashMap<>();
    private final PreviewLoader loader;
    private PreviewLoaderClient activeClient;
    private boolean released = false;

    public PreviewLoaderManager(IStreamVideo video) {
        this.loader = new PreviewLoader(video);
    }

    public IPreviewLoader getLoader(String id) {
        checkNotReleased();

        if(clients.containsKey(id)) {
            return clients.get(id);
        }
        else {
            PreviewLoaderClient client = new PreviewLoaderClient(loader);
            clients.put(id, client);
            return client;
        }
    }

    public void activate(String id) {
        checkNotReleased();

        if(!clients.containsKey(id)) {
            throw new IllegalArgumentException("No loader for "+id);
        }

        if(activeClient != null) {
            activeClient.pause();
        }
        activeClient = clients.get(id);
        // Activating the id that is already active pauses and then resumes it, which restarts its
        // last request.
        activeClient.resume();
    }

    public void release() {
        for(PreviewLoaderClient loader : clients.values()) {
            loader.release();
        }
        clients.clear();
        activeClient = null;
        this.loader.release();
        released = true;
    }

    private void checkNotReleased() {
        if(released) {
            throw new IllegalStateException("Released already");
        }
    }

}
