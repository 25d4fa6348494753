/*
 * Binds one frame source to a constant-size preview generator, so that a caller can create a
 * bitmap once and then redraw it in place with new parameters. Each call is forwarded to the
 * generator together with the held data, and release frees only the data, not the generator.
 */
package Model;

import Model.Effects.IConstantSizeEffectPreviewer;
import Model.Effects.IRuntimeConstantSizePreviewCapable;

import android.graphics.Bitmap;

import com.pritetia.mobile.ProcInt.IDataVideo;

final class ConstantSizePreviewer implements IConstantSizeEffectPreviewer {

        private final IDataVideo data;

        private final IRuntimeConstantSizePreviewCapable generator;

        ConstantSizePreviewer(IDataVideo data, IRuntimeConstantSizePreviewCapable capable) {
            this.data = data;

            this.generator = capable;
        }

        @Override
        public Bitmap generateSuitableBitmap() {
            return generator.generateSuitableBitmap(data);
        }

        @Override
        public void updateBitmap(Bitmap bitmap, Object... params) {
            generator.makePreview(bitmap, data, params);
        }

        @Override
        public Bitmap generatePreview(Object... params) {
            return generator.makePreview(data, params);
        }

        @Override
        public void release() {
            data.release();
        }
    }
