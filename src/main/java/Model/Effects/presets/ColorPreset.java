package Model.Effects.presets;

import android.graphics.PointF;

/**
 * One colour filter of the table: its place in the table, its name and the colour adjustment values it stands for.
 */
public final class ColorPreset {
    public final int index;
    public final int id;
    public final double exposure;
    public final double saturation;
    public final double hue;
    public final double contrast;
    public final float temperature;
    public final PointF shadowPoint;
    public final PointF highlightPoint;

    public ColorPreset(int index, int id, double exposure, double saturation, double hue, double contrast,
                       float temperature, PointF shadowPoint, PointF highlightPoint) {
        this.index = index;
        this.id = id;
        this.exposure = exposure;
        this.saturation = saturation;
        this.hue = hue;
        this.contrast = contrast;
        this.temperature = temperature;
        this.shadowPoint = shadowPoint;
        this.highlightPoint = highlightPoint;
    }
}
