/*
 * Presenter that links the sticker model to one attached view at a time and forwards picks and
 * closes to a callback. It registers itself as the model's listener when built, so loading
 * completion renders at once if a view is attached, and otherwise attachView renders the ready
 * list later.
 */
package modules.animatedstickers.presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modules.animatedstickers.contract.StickersModel;
import modules.animatedstickers.contract.StickersPresenter;
import modules.animatedstickers.contract.StickersView;
import modules.animatedstickers.model.Sticker;

public class StickersPresenterImpl implements StickersModel.ModelListener, StickersPresenter {
    private final StickersModel model;
    private StickersView view;
    private StickersPresenter.PresenterCallback callback;

    public StickersPresenterImpl(StickersModel model) {
        this.model = model;
        model.setListener(this);
    }

    @Override
    public void attachView(StickersView view) {
        this.view = view;
        view.setPresenter(this);
        updateView();
    }

    @Override
    public void detachView() {
        // Requires an attached view, since it calls the view before clearing the field.
        view.clearPresenter();
        view = null;
    }

    @Override
    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStickerClick(int position) {
        if (callback != null) {
            // The position indexes the model list directly; it lines up because the view was given
            // toIds of this same list in the same order.
            final Sticker selected = model.getStickers().get(position);
            callback.onStickerSelected(selected.path);
        }
    }

    @Override
    public void close() {
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onModelChanged() {
        if (view != null) {
            view.setShowLoading(false);
            view.setStickers(toIds(model.getStickers()));
        }
    }

    private void updateView() {
        if (model.isReady()) {
            view.setShowLoading(false);
            view.setStickers(toIds(model.getStickers()));
        } else {
            // While loading, an empty list is pushed so the view shows nothing behind the loading
            // indicator.
            view.setShowLoading(true);
            view.setStickers(Collections.emptyList());
        }
    }

    private static List<Integer> toIds(List<Sticker> stickers) {
        List<Integer> result = new ArrayList<>();
        for (Sticker sticker : stickers) {
            result.add(sticker.previewRes);
        }
        return result;
    }
}
