/*
 * Gesture callbacks for down, move and up, each given the event and the pane.
 */
package views.stickerview;

import android.view.MotionEvent;

interface TouchHandler {

    void onDown(MotionEvent event, StickerPane stickerPane);

    void onMove(MotionEvent event, StickerPane stickerPane);

    void onUp(MotionEvent event, StickerPane stickerPane);

}
