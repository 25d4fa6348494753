/*
 * Fixed catalog of the seven animated stickers, built once in a static initializer; each entry
 * pairs a name with its preview drawable and the raw resource that gets copied to storage.
 */
package modules.animatedstickers.model;

import com.pritetia.mobile.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StickerCatalog {
    private static final List<StickerSpec> stickers;

    static {
        stickers = new ArrayList<>();
        stickers.add(new StickerSpec("animated_sticker_1", R.drawable.animated_sticker_preview_1, R.raw.animated_sticker_1));
        stickers.add(new StickerSpec("animated_sticker_2", R.drawable.animated_sticker_preview_2, R.raw.animated_sticker_2));
        stickers.add(new StickerSpec("animated_sticker_3", R.drawable.animated_sticker_preview_3, R.raw.animated_sticker_3));
        stickers.add(new StickerSpec("animated_sticker_4", R.drawable.animated_sticker_preview_4, R.raw.animated_sticker_4));
        stickers.add(new StickerSpec("animated_sticker_5", R.drawable.animated_sticker_preview_5, R.raw.animated_sticker_5));
        stickers.add(new StickerSpec("animated_sticker_6", R.drawable.animated_sticker_preview_6, R.raw.animated_sticker_6));
        stickers.add(new StickerSpec("animated_sticker_7", R.drawable.animated_sticker_preview_7, R.raw.animated_sticker_7));
    }


    /**
     * Returns a read-only view of the shared list; its order decides the order in which stickers
     * are copied and later listed, and callers cannot add or remove entries.
     */
    static List<StickerSpec> getSpecs() {
        return Collections.unmodifiableList(stickers);
    }
}
