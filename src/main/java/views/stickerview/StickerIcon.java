/*
 * Base for touch handles: each draws its drawable in a square centred on its local origin, reports
 * a slightly larger square for hit testing, and leaves the down, move and up reactions to
 * subclasses.
 */
package views.stickerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

abstract class StickerIcon extends Transformable implements TouchHandler {

    private final Drawable icon;
    private final Rect bounds;
    private final int handleType;
    private final int padding;

    StickerIcon(Drawable icon, int handleType, float density) {
        this.handleType = handleType;

        // Sizes scale with density: at density 2, r is 40, so bounds span -20..20, and the 4-pixel
        // padding makes the touch rect -24..24.
        padding = Math.round(2 * density);

        this.icon = icon;
        final int r = Math.round(20 * density);
        bounds = new Rect(-r / 2, -r / 2, r / 2, r / 2);
    }

    @Override
    public RectF getBoundingRect() {
        // The touch area extends by padding on every side beyond the drawn icon.
        return new RectF(
            bounds.left - padding,
            bounds.top - padding,
            bounds.right + padding,
            bounds.bottom + padding
        );
    }

    @Override
    public void draw(Canvas canvas) {
        icon.setBounds(bounds);
        icon.draw(canvas);
    }

    @Deprecated
    int getHandleType() {
        return handleType;
    }

}
