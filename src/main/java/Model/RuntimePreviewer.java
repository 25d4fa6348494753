/*
 * Binds one frame source to a runtime preview generator. generatePreview forwards the given
 * parameters to the generator together with the held data, and release frees only that data and
 * does not touch the generator.
 */
package Model;

import Model.Effects.IEffectPreviewer;
import Model.Effects.IRuntimePreviewCapable;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

final class RuntimePreviewer implements IEffectPreviewer {

        private final IDataVideo dataInterface;

        private final IRuntimePreviewCapable generator;

        RuntimePreviewer(IDataVideo dataVideo, IRuntimePreviewCapable previewCapable) {
            this.dataInterface = dataVideo;

            this.generator = previewCapable;
        }

        @Override
        public Bitmap generatePreview(Object... params) {
            return generator.makePreview(dataInterface, params);
        }

        @Override
        public void release() {
            dataInterface.release();
        }
    }
