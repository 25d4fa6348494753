/*
 * Orders and validates lists of effects. sort moves the named built-in effects ahead of all others
 * by a fixed priority. findEffect returns the first effect with a given ID. isCorrect checks that
 * a list holds every required ID and passes an optional per-effect check. It also checks that the
 * list has at most one of each effect that reports itself unique.
 */
package Model.Effects;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class EffectsHelper {
    public interface Predicate<EffectType extends IEffect> {
        boolean check(EffectType effect);
    }

    private static final String TAG = EffectsHelper.class.getSimpleName();

    /**
     * Every priority is 0 or within 5 of Integer.MAX_VALUE, so the subtraction in compare never
     * overflows.
     */
    private static final Comparator<IEffect> EFFECTS_PRIORITY = new Comparator<IEffect>() {
        private int getPriority(String id) {
            switch (id) {
                case "EffectColorAdjustment": return Integer.MAX_VALUE - 5;
                case EffectResize.ID: return Integer.MAX_VALUE - 4;
                case EffectPanZoom.ID: return Integer.MAX_VALUE - 3;
                case EffectTranspose.ID: return Integer.MAX_VALUE - 2;
                case "EffectFrameRate": return Integer.MAX_VALUE - 1;
                case EffectVideoSpeedUp.ID: return Integer.MAX_VALUE;
                default: return 0;
            }
        }

        @Override
        public int compare(IEffect overlay, IEffect underlay) {
            // Higher priority sorts first: speed-up, frame rate, transpose, pan-zoom, resize,
            // colour adjustment, then all other effects. Collections.sort is stable, so effects at
            // priority 0 keep their relative order.
            return getPriority(underlay.getId()) - getPriority(overlay.getId());
        }
    };

    public static void sort(List<? extends IEffect> effects) {
        Collections.sort(effects, EFFECTS_PRIORITY);
    }

    /**
     * Returns the first match in list order, or null when no effect has that ID.
     */
    public static <EffectType extends IEffect> EffectType findEffect(List<EffectType> effects, String id) {
        for (EffectType effect : effects) {
            if (effect.getId().equals(id)) {
                return effect;
            }
        }

        return null;
    }

    public static <EffectType extends IEffect> boolean isCorrect(
            List<EffectType> effects, String[] needed, Predicate<EffectType> check) {

        // Each needed ID starts as unmet, and repeated IDs in needed collapse into one entry.
        Map<String, Boolean> mustHave = new ArrayMap<>(needed.length);
        for (String id : needed) {
            mustHave.put(id, false);
        }

        for (EffectType effect : effects) {
            // mustHave.get returns null for IDs that are not required, so only required IDs get
            // marked.
            if (mustHave.get(effect.getId()) != null) {
                mustHave.put(effect.getId(), true);
            }

            // A null check skips this test, and the first effect that fails it ends validation.
            if (check != null && !check.check(effect)) {
                Log.e(TAG, "Corrupted effect: " + effect);
                return false;
            }

            if (!effect.isUnique()) {
                continue;
            }

            int effectsOfType = 0;
            // The count includes the effect itself, so a second effect with the same ID fails. The
            // scan runs over the whole list once for each unique effect.
            for (EffectType anotherEffect : effects) {
                if (anotherEffect.getId().equals(effect.getId())) {
                    effectsOfType++;
                }
                if (effectsOfType > 1) {
                    Log.e(TAG, "Effect: " + effect + " must be unique in effects list");
                    return false;
                }
            }
        }

        // With an empty needed array this loop has nothing to check.
        for (Map.Entry<String, Boolean> requirement : mustHave.entrySet()) {
            if (!requirement.getValue()) {
                Log.e(TAG, "Effects list must have " + requirement.getKey());
                return false;
            }
        }

        return true;
    }
}
