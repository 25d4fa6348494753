package com.pritetia.mobile.Utils;

import android.graphics.PointF;
import android.graphics.RectF;

public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** The smallest axis-aligned rectangle holding all the points. */
    public static RectF getBoundingRect(PointF[] points) {
        RectF rect = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            rect.union(point.x, point.y);
        }
        return rect;
    }

    /** A copy of the rectangle grown around its centre so that each side is at least minSide. */
    public static RectF ensureMinSize(RectF rect, float minSide) {
        RectF result = new RectF(rect);
        if (result.width() < minSide) {
            float grow = (minSide - result.width()) / 2f;
            result.left -= grow;
            result.right += grow;
        }
        if (result.height() < minSide) {
            float grow = (minSide - result.height()) / 2f;
            result.top -= grow;
            result.bottom += grow;
        }
        return result;
    }
}
