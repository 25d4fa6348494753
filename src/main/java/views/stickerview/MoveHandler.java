/*
 * Touch handle whose only action happens during a drag: each move event is passed to the pane's
 * rotateStickerByTouch, while down and up are ignored.
 */
package views.stickerview;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

final class MoveHandler extends StickerIcon {

    MoveHandler(Drawable drawable, int handleType, float density) {
        super(drawable, handleType, density);
    }

    @Override
    public void onDown(MotionEvent event, StickerPane stickerPane) {
        // noop
    }

    @Override
    public void onMove(MotionEvent event, StickerPane stickerPane) {
        stickerPane.rotateStickerByTouch(event);
    }

    @Override
    public void onUp(MotionEvent event, StickerPane stickerPane) {
        // noop
    }

}
