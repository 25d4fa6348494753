/*
 * Pairs a display name with its loaded typeface. equals is not overridden, so lookups match by
 * identity.
 */
package views.text.fontpicker;

import android.graphics.Typeface;

public final class FontEntry {
    final String name;
    final Typeface typeface;

    FontEntry(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
