package modules.animatedstickers.contract;

import java.util.List;

/**
 * Interface for sticker view, used by presenter
 */

public interface StickersView {
    void clearPresenter();
    void setPresenter(StickersPresenter presenter);
    void setShowLoading(boolean show);
    /**
     * Takes preview drawable resource ids, in display order.
     */
    void setStickers(List<Integer> stickers);
}
