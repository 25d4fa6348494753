/*
 * Loads a fixed set of bundled font files into one process-wide list of named typefaces and
 * records which entry is the default. loadFonts runs its body only once, so later calls with any
 * context do nothing. getDefaultFont returns null until a load has added at least one font.
 */
package views.text.fontpicker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FontCatalog {
    private static boolean loaded = false;
    /**
     * Shared by every picker adapter through getFonts. getFonts hands out a read-only view rather
     * than a copy, so entries appended later show through it.
     */
    private static List<FontEntry> fonts = new ArrayList<>();

    static List<FontEntry> getFonts() {
        return Collections.unmodifiableList(fonts);
    }

    private static int defaultIndex;
    private static final Map<String, String> fontFiles = new android.support.v4.util.ArrayMap<String, String>() {{
        put("Akrobat Black", "akrobat_black.otf");
        put("Akrobat SemiBold", "akrobat_semibold.otf");
        put("BERNIER Regular ", "bernier_regular.otf");
        put("Blogger Sans", "blogger_sans.ttf");
        put("Gagalin Regular", "gagalin_regular.otf");
        put("Lumberjack Inline Rough", "lumberjack_inline_rough.otf");
        put("Lumberjack Rough", "lumberjack_rough.otf");
        put("Bebas Neue Bold", "bebas_neue_bold.otf");
        put("RF Krabuler Regular", "rf_krabuler.ttf");
        put("Roboto Regular", "roboto_regular.ttf");
        put("Tangak", "tangak.otf");
    }};


    public static void loadFonts(Context context) {
        if (!loaded) {
            AssetManager am = context.getAssets();
            // Entries are appended in the map's iteration order, which need not match the order of
            // the put calls. List positions, and so the picker's row order, come from that
            // iteration order.
            for (Map.Entry<String, String> entry : fontFiles.entrySet()) {
                try {
                    Typeface typeface = Typeface.createFromAsset(am, "fonts/" + entry.getValue());
                    FontEntry fontEntry = new FontEntry(entry.getKey(), typeface);
                    fonts.add(fontEntry);
                    // remember default font index
                    if (entry.getKey().equals("Roboto Regular")) {
                        // Stored as a list position after the append. If Roboto Regular fails to
                        // load, defaultIndex stays 0 and the first loaded font becomes the
                        // default.
                        defaultIndex = fonts.size() - 1;
                    }
                } catch (RuntimeException e) {
                    // fonts that fail to load are skipped
                }
            }
            loaded = true;
        }
    }

    public static FontEntry getDefaultFont() {
        if (loaded && !fonts.isEmpty()) {
            return fonts.get(defaultIndex);
        }
        return null;
    }
}
