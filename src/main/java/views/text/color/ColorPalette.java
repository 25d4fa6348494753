/*
 * Fixed palette of opaque ARGB colors for the color page, whose first entry is the color the sheet
 * selects by default. getColors returns the array itself, so callers copy it before changing it.
 */
package views.text.color;

public class ColorPalette {
    private static final int[] COLORS = new int[]{
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF607D8B, 0xFF795548, 0xFFF44336,
            0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFFFCDD2, 0xFFB3E5FC, 0xFFC8E6C9
    };

    static int[] getColors() {
        return COLORS;
    }

    public static int getDefaultColor() {
        return COLORS[0];
    }
}
