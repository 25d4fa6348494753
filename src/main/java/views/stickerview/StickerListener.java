package views.stickerview;

/**
 * Callbacks for sticker add, remove, list change and lock change. The interface is deprecated.
 */
@Deprecated
public interface StickerListener {

    /**
     * Called when a sticker is added.
     *
     * @param sticker new added sticker
     */
    void onStickerAdded(Sticker sticker);

    /**
     * Called when a sticker is removed.
     *
     * @param sticker the deleted sticker
     */
    void onStickerRemoved(Sticker sticker);

    /**
     * Called when sticker list changed.
     */
    void onStickersChanged();

    /**
     * Called when isLocked changed
     */
    void onLockChanged(boolean isLocked);
}
