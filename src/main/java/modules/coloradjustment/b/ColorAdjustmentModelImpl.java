/*
 * Holds the colour adjustment being edited for one timeline clip. The constructor reads the clip's
 * existing colour effect if there is one; otherwise it takes preset 0's values. It also builds a
 * previewer at the given time from those starting values. Edits change only the fields until apply
 * runs. apply compares the fields with the clip's stored effect and preset 0. From that comparison
 * it either leaves the clip alone, adds an effect, replaces one, or removes one.
 */
package modules.coloradjustment.b;

import Interfaces.local.ITimelineModel;

import Model.Effects.EffectColorAdjustment;
import Model.Effects.EffectsHelper;
import Model.Effects.Factory;
import Model.Effects.IConstantSizeEffectPreviewer;
import Model.Effects.LocalVideoEffect;
import Model.Effects.presets.ColorPreset;
import Model.Effects.presets.ColorPresets;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.pritetia.mobile.Utils.TimeRange;

import java.util.ArrayList;
import java.util.List;

import modules.coloradjustment.a.ColorAdjustmentModel;

public class ColorAdjustmentModelImpl implements ColorAdjustmentModel {
    private final IConstantSizeEffectPreviewer previewer;
    private final ITimelineModel timeline;
    private final TimeRange clip;

    /**
     * Current preset and the seven values it sets. Only exposure and saturation have setters; the
     * other five change only through a preset or the stored effect.
     */
    private int presetId;
    private double exposure;
    private double saturation;
    private double hue;
    private double contrast;
    private float temperature;
    private PointF shadowPoint;
    private PointF highlightPoint;

    public ColorAdjustmentModelImpl(ITimelineModel timeline, TimeRange clip, long time) {
        this.timeline = timeline;
        this.clip = clip;

        // The clip's effects are copied into a list before the lookup.
        final List<LocalVideoEffect> effects = new ArrayList<>(timeline.getVideoEffects(clip));
        final LocalVideoEffect found = EffectsHelper.findEffect(effects, "EffectColorAdjustment");
        if (found == null) {
            // With no stored effect, editing starts from preset 0.
            presetId = 0;
            resetToPreset();
        } else {
            final EffectColorAdjustment effect = (EffectColorAdjustment) found.getEffect();
            presetId = effect.getPresetId();
            exposure = effect.getExposure();
            saturation = effect.getSaturation();
            hue = effect.getHueAdjust();
            contrast = effect.getContrast();
            temperature = effect.getTemperature();
            shadowPoint = effect.getShadowPoint();
            highlightPoint = effect.getHighlightPoint();
        }

        // The previewer is built once from the starting values; later edits are sent to the view
        // as values rather than rebuilding it.
        previewer = (IConstantSizeEffectPreviewer) timeline.getEffectPreview(
                time,
                Factory.createLocalVideoEffect(new EffectColorAdjustment(
                        exposure, saturation, hue, contrast,
                        temperature, shadowPoint, highlightPoint
                )));
    }

    @Override
    public IConstantSizeEffectPreviewer getPreviewer() {
        return previewer;
    }

    @Override
    public Object[] getValues() {
        // The order is exposure, saturation, hue, contrast, temperature, shadow point, highlight
        // point. The presenter passes this array straight to the view's setValues.
        return new Object[]{
                exposure,
                saturation,
                hue,
                contrast,
                temperature,
                shadowPoint,
                highlightPoint,
        };
    }

    @Override
    public int getPresetId() {
        return presetId;
    }

    @Override
    public void setPresetId(int presetId) {
        this.presetId = presetId;
        // Choosing a preset overwrites all seven values, so earlier slider edits are lost.
        resetToPreset();
    }

    @Override
    public Bitmap generatePreview(int presetId) {
        // Uses the preset's own values, not the current ones, so a thumbnail does not change with
        // edits. The presenter calls this on background threads.
        ColorPreset preset = ColorPresets.getPreset(presetId);
        return previewer.generatePreview(
                preset.exposure, preset.saturation,
                preset.hue, preset.contrast,
                preset.temperature, preset.shadowPoint, preset.highlightPoint
        );
    }

    @Override
    public boolean isDefault() {
        // True while every value still matches the selected preset, that is, when nothing has been
        // changed since choosing it.
        return matchesPreset(presetId);
    }

    @Override
    public double getExposure() {
        return exposure;
    }

    @Override
    public void setExposure(double exposure) {
        this.exposure = exposure;
    }

    @Override
    public double getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(double saturation) {
        this.saturation = saturation;
    }

    @Override
    public void apply() {
        // Working copy of the clip's effects; the timeline is written only if this copy changes.
        final List<LocalVideoEffect<?>> oldEffects = new ArrayList<>(timeline.getVideoEffects(clip));

        final LocalVideoEffect found = EffectsHelper.findEffect(oldEffects, "EffectColorAdjustment");
        // The effect is added when none is stored and the values differ from preset 0. It is
        // replaced when the stored one differs in preset id or any value. If the new values equal
        // preset 0, the stored effect is removed and nothing is added. Any other case leaves the
        // clip untouched.
        final boolean defaultPreset = matchesPreset(0);
        final boolean shouldAdd = found == null && !defaultPreset;
        final boolean shouldReplace = found != null && !matchesEffect((EffectColorAdjustment) found.getEffect());

        if (shouldAdd || shouldReplace) {
            oldEffects.remove(found);
            // Values equal to preset 0 are represented by having no effect at all, not by a stored
            // one.
            if (!defaultPreset) {
                oldEffects.add(Factory.createLocalVideoEffect(new EffectColorAdjustment(
                        presetId,
                        exposure, saturation, hue, contrast, temperature, shadowPoint, highlightPoint
                )));
            }
            // The whole list is written back, with the colour effect, if any, at the end.
            timeline.setVideoEffects(clip, oldEffects);
        }
    }

    private void resetToPreset() {
        ColorPreset preset = ColorPresets.getPreset(presetId);
        exposure = preset.exposure;
        saturation = preset.saturation;
        hue = preset.hue;
        contrast = preset.contrast;
        temperature = preset.temperature;
        shadowPoint = preset.shadowPoint;
        highlightPoint = preset.highlightPoint;
    }

    /**
     * Exposure and saturation match within 0.0001, so 0.99995 matches 1.0; the other five must be
     * exactly equal.
     */
    private boolean matchesPreset(int presetId) {
        ColorPreset preset = ColorPresets.getPreset(presetId);
        return approxEqual(exposure, preset.exposure)
                && approxEqual(saturation, preset.saturation)
                && Double.compare(hue, preset.hue) == 0
                && Double.compare(contrast, preset.contrast) == 0
                && Float.compare(temperature, preset.temperature) == 0
                && shadowPoint.equals(preset.shadowPoint)
                && highlightPoint.equals(preset.highlightPoint)
                ;
    }

    private boolean matchesEffect(EffectColorAdjustment effect) {
        // The preset id is compared too, so picking another preset with identical values still
        // counts as a change and rewrites the effect.
        return presetId == effect.getPresetId()
                && approxEqual(exposure, effect.getExposure())
                && approxEqual(saturation, effect.getSaturation())
                && Double.compare(hue, effect.getHueAdjust()) == 0
                && Double.compare(contrast, effect.getContrast()) == 0
                && Float.compare(temperature, effect.getTemperature()) == 0
                && shadowPoint.equals(effect.getShadowPoint())
                && highlightPoint.equals(effect.getHighlightPoint())
                ;
    }

    private static boolean approxEqual(double a, double b) {
        // Strict less-than, so a difference of exactly 0.0001 does not match.
        return Math.abs(a - b) < 0.0001;
    }
}
