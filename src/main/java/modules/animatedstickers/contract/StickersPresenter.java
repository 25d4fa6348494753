package modules.animatedstickers.contract;

/**
 * Interface for sticker presenter
 */

public interface StickersPresenter {
    /**
     * Close sticker sheet
     */
    public void close();

    /**
     * Set listener for callback method
     * @param listener to notify about presenter events
     */
    public void setCallback(PresenterCallback listener);

    /**
     * Attach view for presenter data
     * @param view to be used by presenter
     */
    public void attachView(StickersView view);

    /**
     * Detach view
     */
    public void detachView();

    /**
     * Handle click at sticker with given position
     * @param position of clicked sticker
     */
    public void onStickerClick(int position);

    /**
     * Callback for events from presenter
     */
    interface PresenterCallback {
        /**
         * Called when sticker sheet is closed by user
         */
        void onClosed();
        /**
         * Called when user selects sticker from the list
         * @param path to the sticker
         */
        void onStickerSelected(String path);
    }
}
