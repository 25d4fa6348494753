/*
 * Holds a pack's fields, all final and set once in the constructor; title and the icons are int
 * resource ids, and key is the string used for the billing check and in sticker callbacks.
 */
package views.stickers.model;

import views.stickers.Sticker;

/**
 * A sticker pack: its stickers, title, tab and shop icons, and whether it must be bought.
 */
public class StickerPack {
    private final String prefix;
    private final int title;
    private final String key;
    private final Sticker[] stickers;
    private final int tabIconRes;
    private final int iconRes;
    private final boolean premium;

    public StickerPack(String prefix, int title, String key, Sticker[] stickers,
                       int tabIconRes, int iconRes, boolean premium) {
        this.prefix = prefix;
        this.title = title;
        this.key = key;
        this.stickers = stickers;
        this.tabIconRes = tabIconRes;
        this.iconRes = iconRes;
        this.premium = premium;
    }

    public int getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the array itself, so a caller's changes to it show in the pack.
     */
    public Sticker[] getStickers() {
        return stickers;
    }

    public int getTabIconRes() {
        return tabIconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isPremium() {
        return premium;
    }
}
