/*
 * Contract for a position-keyed bitmap store whose keys come back sorted.
 */
package views.previews;

import android.graphics.Bitmap;

import java.util.SortedSet;

public interface PreviewCache {

    Bitmap get(long position);

    void clear();

    void put(long position, Bitmap bitmap);

    SortedSet<Long> keys();
}
