package modules.animatedstickers.contract;

import java.util.List;

import modules.animatedstickers.model.Sticker;

/**
 * Interface for sticker model
 */

public interface StickersModel {
    /**
     * Cancel start data loading
     */
    public void cancel();

    /**
     * Set callback listener for model
     * @param listener object that will be notified on data load finish
     */
    public void setListener(ModelListener listener);

    /**
     * Check if data is loaded and can be returned
     * @return true if data loaded
     */
    public boolean isReady();

    /**
     * Get list of stickers
     * @return list of stickers
     */
    public List<Sticker> getStickers();

    /**
     * Interface for callback to be notified about data loaded
     */
    interface ModelListener {
        /**
         * Called when data is loaded
         */
        void onModelChanged();
    }
}
