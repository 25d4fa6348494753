/*
 * Touch handle that acts only on release: down and move do nothing, and lifting the finger asks
 * the pane to remove whichever sticker is current at that moment.
 */
package views.stickerview;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

final class DeleteHandler extends StickerIcon {

    DeleteHandler(Drawable drawable, int handleType, float density) {
        super(drawable, handleType, density);
    }

    @Override
    public void onDown(MotionEvent event, StickerPane stickerPane) {

    }

    @Override
    public void onMove(MotionEvent event, StickerPane stickerPane) {

    }

    @Override
    public void onUp(MotionEvent event, StickerPane stickerPane) {
        stickerPane.removeSticker(stickerPane.getCurrentSticker());
    }

}
