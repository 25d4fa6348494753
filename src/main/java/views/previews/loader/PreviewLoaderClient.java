/*
 * Gives one consumer its own view of a shared loader. It keeps the latest request and forwards
 * requests only while active. resume aborts whatever the loader was doing and replays that
 * request; pause stops the work and detaches from the loader's events. Frames from the loader are
 * relayed to this client's own listeners, and after release every call except onPreviewReady
 * throws.
 */
package views.previews.loader;

import android.graphics.Bitmap;

import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

import java.util.List;

class PreviewLoaderClient implements IPreviewLoader, IPreviewLoader.PreviewReadyListener {

    private final IPreviewLoader m_loader;
    private final EventHandlerList<PreviewReadyListener> m_publisher = new EventHandlerList<>(PreviewReadyListener.class);
    private List<Long> m_lastRequest = null;
    private boolean m_isActive = false;
    private boolean m_isReleased = false;

    PreviewLoaderClient(IPreviewLoader m_loader) {
        this.m_loader = m_loader;
    }

    @Override
    public void registerEventHandler(PreviewReadyListener previewReadyListener) {
        checkIsReleased();
        m_publisher.registerEventHandler(previewReadyListener);
    }

    @Override
    public void unregisterEventHandler(PreviewReadyListener previewReadyListener) {
        checkIsReleased();
        m_publisher.unregisterEventHandler(previewReadyListener);
    }

    @Override
    public void onPreviewReady(long time, Bitmap bitmap) {
        m_publisher.fire().onPreviewReady(time, bitmap);
    }

    @Override
    public void requestPreviews(List<Long> times) {
        checkIsReleased();
        m_lastRequest = times;

        if(m_isActive) {
            m_loader.requestPreviews(times);
        }
    }

    @Override
    public void abortRequest() {
        checkIsReleased();
        // Forgetting the request means a later resume replays nothing.
        m_lastRequest = null;

        if(m_isActive) {
            m_loader.abortRequest();
        }
    }

    void pause() {
        checkIsReleased();
        m_isActive = false;
        // Once unregistered, frames still arriving for the old request no longer reach this
        // client's listeners.
        m_loader.abortRequest();
        m_loader.unregisterEventHandler(this);
    }

    void resume() {
        checkIsReleased();
        m_isActive = true;
        m_loader.abortRequest();
        m_loader.registerEventHandler(this);

        if(m_lastRequest != null) {
            m_loader.requestPreviews(m_lastRequest);
        }
    }

    void release() {
        checkIsReleased();
        if(m_isActive) {
            // Runs before m_isReleased is set, because abortRequest would throw afterwards.
            abortRequest();
            m_isActive = false;
        }
        m_loader.unregisterEventHandler(this);
        m_isReleased = true;
    }

    private void checkIsReleased() {
        if(m_isReleased) {
            throw new IllegalStateException("Released already");
        }
    }

}
