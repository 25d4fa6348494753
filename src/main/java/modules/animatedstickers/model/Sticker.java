package modules.animatedstickers.model;

/**
 * Entity for sticker icon with path to its animation
 */
public class Sticker {
    public final String name;
    public final int previewRes;
    public final String path;

    /**
     * Package-private, so only the model package builds stickers. The path is an absolute file
     * path.
     */
    Sticker(String name, int previewRes, String path) {
        this.name = name;
        this.previewRes = previewRes;
        this.path = path;
    }

}
