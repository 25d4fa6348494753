/*
 * Adapts one clip of a timeline model to CropSource by reading and rewriting the clip's list of
 * video effects. Reads look up an effect by its name string through EffectsHelper.findEffect on a
 * copy of the list. Both setters build a new list with the old resize and pan-zoom effects
 * removed, add replacements, and write the list back with setVideoEffects. A changed flag lets
 * only one setter call succeed per instance; any later call throws IllegalStateException.
 */
package modules.crop.model;

import Interfaces.local.ITimelineModel;

import Model.Effects.EffectPanZoom;
import Model.Effects.EffectResize;
import Model.Effects.EffectTranspose;
import Model.Effects.EffectsHelper;
import Model.Effects.Factory;
import Model.Effects.LocalVideoEffect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.Utils.TimeRange;

import java.util.ArrayList;
import java.util.List;

import modules.crop.contract.CropSource;

public class TimelineCropSource implements CropSource {

    private final TimeRange clip;
    private final ITimelineModel timeline;
    /**
     * Timeline position used when generating the preview frame.
     */
    private final long time;

    /**
     * Set after the first setCrop or setDirection; later calls to either setter throw.
     */
    private boolean changed = false;

    public TimelineCropSource(ITimelineModel timeline, TimeRange clip, long time) {
        this.timeline = timeline;
        this.clip = clip;
        this.time = time;
    }

    @Override
    public MediaType getMediaType() {
        int media_type = timeline.getMediaType(clip);
        // The model's code 0 maps to PHOTO and 1 to VIDEO; any other value throws.
        switch (media_type) {
            case 0:
                return MediaType.PHOTO;
            case 1:
                return MediaType.VIDEO;
            default:
                throw new IllegalStateException("no such type");
        }
    }


    @Override
    public RectF getCrop2() {
        // The clip is expected to carry a resize effect, whose crop rectangle is the current crop.
        LocalVideoEffect effect = EffectsHelper.findEffect(new ArrayList<>(timeline.getVideoEffects(clip)), "EffectResize");
        EffectResize resize = (EffectResize) effect.getEffect();
        return resize.getCrop();
    }

    @Override
    public boolean hasPanZoom() {
        LocalVideoEffect effect = EffectsHelper.findEffect(new ArrayList<>(timeline.getVideoEffects(clip)), "EffectPanZoom");
        // A clip counts as having motion exactly when a pan-zoom effect is present.
        return effect != null;
    }

    @Override
    public int getDirection2() {
        LocalVideoEffect effect = EffectsHelper.findEffect(new ArrayList<>(timeline.getVideoEffects(clip)), "EffectPanZoom");
        // Callers must check hasPanZoom first, since a clip without a pan-zoom effect throws here.
        if (effect == null) {
            throw new IllegalStateException("No direction");
        }
        EffectPanZoom panZoom = (EffectPanZoom) effect.getEffect();
        return panZoom.getDirection();
    }

    @Override
    public Bitmap getPreview() {
        LocalVideoEffect effect = EffectsHelper.findEffect(new ArrayList<>(timeline.getVideoEffects(clip)), "EffectTranspose");
        EffectTranspose transpose = (EffectTranspose) effect.getEffect();
        // The preview frame is taken at the time given to the constructor and generated with the
        // angle of the clip's transpose effect.
        return timeline.getEffectPreview(time, effect).generatePreview(transpose.getAngle());
    }

    @Override
    public AspectRatio getVideoSize() {
        // Both dimensions of the timeline's video size are combined into an AspectRatio.
        return AspectRatio.fromSize(timeline.getVideoSize().first, timeline.getVideoSize().second);
    }

    @Override
    public long getClipDuration() {
        return clip.getDuration();
    }

    @Override
    public void setCrop(RectF crop) {
        if (changed)
            throw new IllegalStateException("Already changed");
        // The changes are made on a copy, and the timeline receives the list only after it is
        // complete, through setVideoEffects.
        List<LocalVideoEffect<?>> effects = new ArrayList<>(timeline.getVideoEffects(clip));
        LocalVideoEffect panZoom = EffectsHelper.findEffect(effects, "EffectPanZoom");
        LocalVideoEffect resize = EffectsHelper.findEffect(effects, "EffectResize");
        // Setting a crop drops any pan-zoom effect, so a clip never ends up with both a new crop
        // and a motion from here.
        effects.remove(panZoom);
        effects.remove(resize);
        // The new resize effect is sized to the timeline's video and carries the requested crop.
        effects.add(Factory.createLocalVideoEffect(new EffectResize(timeline.getVideoSize().first, timeline.getVideoSize().second, crop)));
        timeline.setVideoEffects(clip, effects);
        changed = true;
    }


    @Override
    public void setDirection(int direction) {
        if (changed)
            throw new IllegalStateException("Already changed");
        List<LocalVideoEffect<?>> effects = new ArrayList<>(timeline.getVideoEffects(clip));
        LocalVideoEffect panZoom = EffectsHelper.findEffect(effects, "EffectPanZoom");
        LocalVideoEffect resize = EffectsHelper.findEffect(effects, "EffectResize");
        effects.remove(panZoom);
        effects.remove(resize);
        // Choosing a motion resets the crop to an empty rectangle, the same value the presenter's
        // analytics treat as no crop set.
        effects.add(Factory.createLocalVideoEffect(new EffectResize(timeline.getVideoSize().first, timeline.getVideoSize().second, new RectF(0, 0, 0, 0))));
        // The pan-zoom effect is added after the resize effect, so it ends up last in the list.
        effects.add(Factory.createLocalVideoEffect(new EffectPanZoom(direction)));
        timeline.setVideoEffects(clip, effects);
        changed = true;
    }

}
