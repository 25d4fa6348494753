/*
 * Catalog entry pairing a sticker name with its preview drawable id and the raw resource to copy.
 */
package modules.animatedstickers.model;

/**
 * Entity for sticker data
 */
class StickerSpec {
    final String name;
    final int previewRes;
    final int iconRes;

    StickerSpec(String name, int previewRes, int iconRes) {
        this.name = name;
        this.previewRes = previewRes;
        this.iconRes = iconRes;
    }
}
