package views.text.color;

public class ColorPalette {
    private static final int[] COLORS = new int[]{};

    static int[] getColors() {
        return COLORS;
    }

    public static int getDefaultColor() {
        return COLORS[0];
    }
}
