/*
 * Lists the fixed frame sizes with their display titles, and picks the one whose width-to-height
 * ratio is nearest to a given frame size.
 */
package com.pritetia.mobile.Utils;

/**
 * The frame sizes a project can have.
 */
public enum AspectRatio {
    RATIO_16x9(1280, 720, "16:9"),
    RATIO_9x16(720, 1280, "9:16"),
    RATIO_4x5(576, 720, "4:5"),
    RATIO_1x1(720, 720, "1:1");

    private final int width;
    private final int height;
    private final String title;

    AspectRatio(int width, int height, String title) {
        this.width = width;
        this.height = height;
        this.title = title;
    }

    /** The ratio whose proportions are closest to the given frame size. */
    public static AspectRatio fromSize(int width, int height) {
        float ratio = (float) width / height;
        // For 800x1000 the ratio 0.8 equals 576/720, so RATIO_4x5 wins. Ties keep the earlier
        // constant, since only a strictly smaller distance replaces best.
        AspectRatio best = RATIO_16x9;
        for (AspectRatio candidate : values()) {
            if (Math.abs(candidate.getRatio() - ratio) < Math.abs(best.getRatio() - ratio)) {
                best = candidate;
            }
        }
        return best;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        return (float) width / height;
    }

    @Override
    public String toString() {
        // Gives the title, such as "16:9", rather than the constant's name.
        return title;
    }
}
