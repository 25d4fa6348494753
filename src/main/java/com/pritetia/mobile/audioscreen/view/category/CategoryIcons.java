/*
 * Maps category keys to tab icon drawables through a static lookup table filled once when the
 * class loads; a key without an entry, including null, gets the unselected-category icon.
 */
package com.pritetia.mobile.audioscreen.view.category;

import com.pritetia.mobile.audioscreen.AudioScreenResources;

import java.util.HashMap;
import java.util.Map;

public class CategoryIcons {

    /**
     * Filled only in the static block below and never changed afterwards.
     */
    private static final Map<String, Integer> iconsByKey;

    private static final int DEFAULT_ICON = AudioScreenResources.drawable.ic_unselected_category;

    static {
        iconsByKey = new HashMap<>();

        iconsByKey.put("music_local_category", AudioScreenResources.drawable.tab_music_local);
        iconsByKey.put("music_adventure_category", AudioScreenResources.drawable.tab_music_adventure);
        iconsByKey.put("music_travel_category", AudioScreenResources.drawable.tab_music_travel);
        iconsByKey.put("music_action_category", AudioScreenResources.drawable.tab_music_action);
        iconsByKey.put("music_family_category", AudioScreenResources.drawable.tab_music_family);
        iconsByKey.put("music_motivation_category", AudioScreenResources.drawable.tab_music_motivation);
        iconsByKey.put("music_romantic_category", AudioScreenResources.drawable.tab_music_romantic);
        iconsByKey.put("music_relax_category", AudioScreenResources.drawable.tab_music_relax);
        iconsByKey.put("music_celebration_category", AudioScreenResources.drawable.tab_music_celebration);
        iconsByKey.put("music_success_category", AudioScreenResources.drawable.tab_music_success);
    }

    /**
     * Checking containsKey first avoids unboxing a null Integer from get; for example
     * "music_relax_category" gives tab_music_relax, while an unlisted key such as
     * "music_jazz_category" gives DEFAULT_ICON.
     */
    static int getIcon(String categoryKey) {
        if (iconsByKey.containsKey(categoryKey)) {
            return iconsByKey.get(categoryKey);
        } else {
            return DEFAULT_ICON;
        }
    }
}
