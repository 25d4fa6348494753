package com.pritetia.mobile.audioscreen.category2;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Предназначена для хранения информации о категории [описание: заголовок+идентификатор].
 * <br>
 * Категория может создаваться вручную (см. {@link #create} и {@link #createMusicLocal}).
 */
public final class MusicCategory {
    private static final String logTag = "a";
    /**
     * Used instead of the caller's titles when create finds ru or en missing.
     */
    private static final Map<String, String> fallbackTitles = new ArrayMap<String, String>();
    public static final Map<String, String> defaultTitles = new ArrayMap<String, String>();

    static {
        defaultTitles.put("ru", "Моя музыка");
        defaultTitles.put("en", "My music");

        fallbackTitles.put("ru", "");
        fallbackTitles.put("en", "");
    }

    /** Идентификатор категории */
    public final int id;
    /** Заголовки категории по ключу языка */
    public final Map<String, String> titles;
    /** Ключ категории */
    public final String key;

    private MusicCategory(int id, Map<String, String> titles, String key) {
        this.id = id;
        // Copied and wrapped read-only, so later edits to the source map, defaultTitles included,
        // do not reach this category.
        this.titles = Collections.unmodifiableMap(new ArrayMap<String, String>() {
            {
                putAll(titles);
            }
        });
        this.key = key;
    }

    /**
     * Создаёт категорию из значений, заданных вручную.
     * Если заголовки не содержат ключей ru и en, используются пустые заголовки.
     *
     * @param id {@link #id}
     * @param title {@link #titles}
     * @param key {@link #key}
     * @return результат
     */
    public static MusicCategory create(int id, Map<String, String> title, String key) {
        // If either ru or en is missing, every given title is dropped, not only the missing one;
        // extra keys survive only when both exist.
        if (!title.containsKey("ru") || !title.containsKey("en")) {
            Log.e(logTag, "Illegal title keys. Need ru, en");
            return new MusicCategory(id, fallbackTitles, key);
        } else {
            return new MusicCategory(id, title, key);
        }
    }

    /**
     * Возвращает категорию, на базе {@link #defaultTitles}
     * @return результат
     */
    public static MusicCategory createMusicLocal() {
        // Titles are copied from defaultTitles as they are at call time.
        return new MusicCategory(1, defaultTitles, "music_local_category");
    }
}
