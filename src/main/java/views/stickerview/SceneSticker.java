/*
 * Sticker built from a drawable resource id plus a text label and rendered through a
 * StickerSceneDrawDelegate. Drawing is skipped whenever the current time is outside the time
 * range. Bounds come from the delegate, and the minimum touch side comes from a dimension resource
 * read in the constructor.
 */
package views.stickerview;

import Model.Effects.StickerSceneDrawDelegate;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.pritetia.mobile.res.R;

public final class SceneSticker extends Sticker {

    private final StickerSceneDrawDelegate drawDelegate;

    /**
     * Exposed only through getLabel; drawing does not use it.
     */
    private final String label;

    private final float minTouchSide;

    public SceneSticker(Resources resources, int iconResId, String label) {
        this.label = label;
        drawDelegate = new StickerSceneDrawDelegate(iconResId, resources);

        minTouchSide = resources.getDimension(R.dimen.sticker_pane_min_sticker_touch_area_side);
    }

    @Override
    public RectF getBoundingRect() {
        return drawDelegate.boundingRect();
    }

    @Override
    protected float getMinTouchSide() {
        return minTouchSide;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getTimeRange().contains(getCurrentTime())) {
            drawDelegate.paint(canvas);
        }
    }

    public int getResId() {
        return drawDelegate.getResId();
    }

    public String getLabel() {
        return label;
    }

}
