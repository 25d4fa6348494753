/*
 * Holds one sticker's name, its image resource id and its sort order, each set once at
 * construction.
 */
package views.stickers;

public class Sticker {

    public final String name;
    @Deprecated
    final int iconRes;
    public final int order;

    Sticker(String name, int iconRes, int order) {
        this.name = name;
        this.iconRes = iconRes;
        this.order = order;
    }
}
