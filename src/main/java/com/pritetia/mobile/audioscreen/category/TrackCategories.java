/*
 * Keeps a two-way index between tracks and integer category ids: one map holds each category's
 * ordered track list and the other holds each track's set of categories. addTrackToCategory
 * updates both maps together so that they agree. The getters hand out the stored collections
 * themselves, while getAllTracks builds a new list. Tracks are matched by equals and hashCode, so
 * a track equal to a stored one counts as the same track.
 */
package com.pritetia.mobile.audioscreen.category;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import com.pritetia.mobile.audioscreen.category2.AudioTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Инкапсулирует отношения треков с категориями
 */

class TrackCategories {

    /**
     * Category id to its tracks in the order they were added; after createCategory an id can be
     * here with an empty list.
     */
    private final Map<Integer, List<AudioTrack>> tracksByCategory = new ArrayMap<>();
    /**
     * Track to the ids of the categories it belongs to; its key set is the full list of known
     * tracks.
     */
    private final Map<AudioTrack, Set<Integer>> categoriesByTrack = new ArrayMap<>();

    /**
     * Создаёт категорию
     *
     * @param categoryId идентификатор категории
     */
    void createCategory(int categoryId) {
        // put overwrites, so calling this for an existing id starts that category's list afresh,
        // and categoriesByTrack is left as it was.
        tracksByCategory.put(categoryId, new ArrayList<AudioTrack>());
    }

    /**
     * Привязывает композицию к категории
     *
     * @param categoryId идентификатор категории
     * @param track композиция
     */
    void addTrackToCategory(int categoryId, @NonNull AudioTrack track) {
        if (categoriesByTrack.containsKey(track)) {
            final Set<Integer> categories = categoriesByTrack.get(track);
            // A repeated call for the same track and category returns here, so a track never
            // appears twice in one category's list.
            if (categories.contains(categoryId)) {
                return;
            } else {
                categories.add(categoryId);
            }
            // В категорию кладём уже хранимый экземпляр, равный переданному
            for (AudioTrack existing : categoriesByTrack.keySet()) {
                // The lookup passes over every stored track, so its cost grows with the number of
                // tracks.
                if (existing.equals(track)) {
                    track = existing;
                    break;
                }
            }
        } else {
            final Set<Integer> categories = new ArraySet<>();
            categories.add(categoryId);
            categoriesByTrack.put(track, categories);
        }

        if (tracksByCategory.containsKey(categoryId)) {
            tracksByCategory.get(categoryId).add(track);
        } else {
            // Если категория отсутствует, создаём
            final List<AudioTrack> tracks = new ArrayList<>();
            tracks.add(track);
            tracksByCategory.put(categoryId, tracks);
        }
    }

    /**
     * @param categoryId идентификатор категории
     * @return композиции, привязанные к искомой категории
     */
    @Nullable
    List<AudioTrack> getTracksInCategory(int categoryId) {
        // Returns the stored list itself, or null for an unknown id; whatever a caller changes in
        // it changes the index.
        return tracksByCategory.get(categoryId);
    }

    /**
     * @param track композиция
     * @return идентификаторы категорий, к которым привязана композиция
     */
    @Nullable
    Set<Integer> getCategoriesOf(AudioTrack track) {
        return categoriesByTrack.get(track);
    }

    /**
     * @return полный список загруженных композиций
     */
    List<AudioTrack> getAllTracks() {
        // A new list, so callers can change it without touching the index.
        return new ArrayList<>(categoriesByTrack.keySet());
    }

    void clear() {
        // Both maps are emptied together so neither keeps entries the other lacks.
        categoriesByTrack.clear();
        tracksByCategory.clear();
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        // Writes one line per track, for example "Track X in categories [1, 3]".
        for (AudioTrack track : categoriesByTrack.keySet()) {
            out.append("Track ")
                    .append(track.title)
                    .append(" in categories ")
                    .append(categoriesByTrack.get(track))
                    .append("\n");
        }
        return out.toString();
    }
}
