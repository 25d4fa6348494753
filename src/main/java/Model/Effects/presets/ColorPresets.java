/*
 * Keeps a fixed, in-memory table of color presets that is filled once by a static initializer and
 * then only read. Each preset is stored in a TreeMap under its own index, so getPreset finds one
 * by id and getPresets returns all of them in ascending index order. The only writes happen during
 * class initialization, through register. After that, the map is never changed.
 */
package Model.Effects.presets;

import Model.Effects.EffectColorAdjustment;

import android.graphics.PointF;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeMap;

public class ColorPresets {
    /**
     * Sorted by key, so iterating the values gives index order (0, 1, …, 7 for the entries below)
     * whatever order register was called in.
     */
    private static final TreeMap<Integer, ColorPreset> presets = new TreeMap<>();

    static {
        // Each register call runs once, when the class is initialized. If two presets share an
        // index, the later put replaces the earlier one and only one entry is kept.
        register(new ColorPreset(0, com.pritetia.mobile.resources.R.string.effect_color_preset_table_no_preset, 0, 1, 0, 1, 6550,
                EffectColorAdjustment.DEFAULT_SHADOWS, EffectColorAdjustment.DEFAULT_HIGHLIGHTS));
        register(new ColorPreset(1, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_1, 0, 0.9, -0.15, 0.9, 3700,
                EffectColorAdjustment.DEFAULT_SHADOWS, EffectColorAdjustment.DEFAULT_HIGHLIGHTS));
        register(new ColorPreset(2, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_2, -0.2, 1.3, 0, 1.15, 4500,
                EffectColorAdjustment.DEFAULT_SHADOWS, new PointF(0.8f, 0.9f)));
        register(new ColorPreset(3, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_3, 0.1, 1.5, 0, 1.1, 10000,
                new PointF(0.125f, 0.1f), EffectColorAdjustment.DEFAULT_HIGHLIGHTS));
        register(new ColorPreset(4, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_4, 0.1, 1.7, 0.4, 1, 2000,
                EffectColorAdjustment.DEFAULT_SHADOWS, new PointF(0.85f, 0.7f)));
        register(new ColorPreset(5, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_5, 0, 0.5, 0.1, 1.7, 6550,
                new PointF(0.11f, 0.08f), new PointF(0.85f, 0.91f)));
        register(new ColorPreset(6, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_black_and_white, 0, 0, 0, 1, 6550,
                EffectColorAdjustment.DEFAULT_SHADOWS, EffectColorAdjustment.DEFAULT_HIGHLIGHTS));
        register(new ColorPreset(7, com.pritetia.mobile.resources.R.string.effect_color_preset_table_preset_sepia, 0, 0, 0, 1, 3000,
                EffectColorAdjustment.DEFAULT_SHADOWS, EffectColorAdjustment.DEFAULT_HIGHLIGHTS));
    }

    /**
     * Returns a read-only view of the map's values, not a copy. Calls such as add or remove on it
     * throw UnsupportedOperationException, and iteration follows the TreeMap's ascending key
     * order.
     */
    public static Collection<ColorPreset> getPresets() {
        return Collections.unmodifiableCollection(presets.values());
    }

    /**
     * The int id is boxed to an Integer key. An id with no registered preset, for example 8 with
     * the entries above, returns null, so callers must handle that.
     */
    public static ColorPreset getPreset(int id) {
        return presets.get(id);
    }

    /**
     * Keys on the preset's own index field rather than on registration order.
     */
    private static void register(ColorPreset preset) {
        presets.put(preset.index, preset);
    }
}
