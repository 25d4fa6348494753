/*
 * Sticker that shows a picture loaded from a file path, painting it through a
 * PictureSceneDrawDelegate only while the sticker's current time falls inside its time range.
 * Bounds come from the delegate, and the minimum hit-test side comes from a dimension resource
 * read once at construction.
 */
package views.stickerview;

import Model.Effects.PictureSceneDrawDelegate;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.pritetia.mobile.res.R;

public final class PictureSticker extends Sticker {

    private final PictureSceneDrawDelegate drawDelegate;
    private final float minTouchSide;

    public PictureSticker(Resources resources, String path) {
        this.drawDelegate = new PictureSceneDrawDelegate(path);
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

    public String getFilePath() {
        return drawDelegate.getFilePath();
    }

}
