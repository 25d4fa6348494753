/*
 * Contract for asking a loader for preview frames at given times and for registering listeners
 * that receive each ready bitmap.
 */
package views.previews.loader;

import android.graphics.Bitmap;

import com.pritetia.mobile.mobilecore.eventbus.EventHandlerRegistry;

import java.util.List;

public interface IPreviewLoader extends EventHandlerRegistry<IPreviewLoader.PreviewReadyListener> {

    void requestPreviews(List<Long> times);

    void abortRequest();

    public interface PreviewReadyListener {

        void onPreviewReady(long time, Bitmap bitmap);

    }
}
