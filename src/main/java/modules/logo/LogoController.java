/*
 * Connects the logo model to a logo sheet view. It registers itself as the model's listener when
 * it is built, pushes model state into the view on attach and after loads or deletes, and turns
 * view gestures into model calls or outward listener callbacks. Its only state of its own is
 * pendingDelete, the path marked for deletion. A long-click sets pendingDelete, and a second tap
 * on the same item, a back press, a confirmed delete or a done/add action clears it.
 * onDeleteRequested and onLogoLongClick use the view without a null check, so attachView must come
 * before them.
 */
package modules.logo;

import java.util.ArrayList;
import java.util.List;

import modules.logo.contract.LogoModel;
import modules.logo.contract.LogoPresenter;
import modules.logo.contract.LogoView;

public class LogoController
        implements LogoModel.LogoModelListener, LogoPresenter {

    private final LogoModel model;
    private LogoView view;
    private LogoPresenterListener listener;

    /**
     * Stored as a path rather than a position, so it can be located again with indexOf after the
     * list changes; null means no candidate.
     */
    private String pendingDelete;

    public LogoController(LogoModel model) {
        this.model = model;
        // Model callbacks (showLoading, onLogosLoaded, onLogosDeleted) reach this object from here
        // on, even before a view is attached.
        this.model.setListener(this);
    }

    @Override
    public void onDeleteDone() {
        if (this.listener != null) {
            // The add request goes to the outer listener before any candidate is dropped.
            this.listener.onAddLogoRequested();
        }
        if (pendingDelete != null) {
            clearCandidate();
        }
    }

    @Override
    public void onLoadDone() {
        if (this.listener != null) {
            this.listener.onDoneClicked();
        }
        if (pendingDelete != null) {
            clearCandidate();
        }
    }

    @Override
    public void onLogoSelected(int pos) {
        List<String> items = model.getLogos();
        // A click on the current delete candidate only clears the candidate
        if (pendingDelete != null && items.indexOf(pendingDelete) == pos) {
            clearCandidate();
        } else {
            if (this.listener != null) {
                // Maps the adapter position to a path; this relies on the view showing the same
                // order as model.getLogos().
                this.listener.onLogoSelected(items.get(pos));
            }
        }
    }

    @Override
    public void onDeleteRequested() {
        view.showDeleteWarning();
    }

    @Override
    public void onLogoLongClick(int pos) {
        List<String> items = model.getLogos();
        if (pendingDelete != null && items.indexOf(pendingDelete) == pos) {
            clearCandidate();
        } else {
            // A long-click on another item moves the candidate there, and the view highlights only
            // that position.
            pendingDelete = items.get(pos);
            view.setDeleteCandidate(pos);
        }
    }

    @Override
    public void onDeleteConfirmed() {
        if (this.listener != null) {
            // The listener gets the path before the model removes it; the delete button is only
            // visible on the selected item, so a candidate exists here.
            this.listener.onLogoDeleted(pendingDelete);
        }
        // deleteLogo calls back into onLogosDeleted, which refreshes the view while pendingDelete
        // still holds the removed path, so indexOf gives -1; clearCandidate then resets the
        // selection.
        model.deleteLogo(pendingDelete);
        clearCandidate();
    }

    @Override
    public void attachView(LogoView view) {
        this.view = view;
        this.view.setPresenter(this);
        // refreshView dereferences the view, so it runs only after the field is set.
        refreshView();
    }

    @Override
    public void detachView() {
        this.view.clearPresenter();
        this.view = null;
    }

    @Override
    public void setListener(LogoPresenterListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.setShowLoading(true);
        }
    }

    @Override
    public void onLogosLoaded(java.util.List<String> newItems) {
        if (view != null) {
            this.refreshView();
        }
        // The model puts new logos first, so the first loaded path is reported as selected; an
        // empty result selects nothing.
        if (this.listener != null && !newItems.isEmpty()) {
            this.listener.onLogoSelected(newItems.get(0));
        }
    }

    @Override
    public void onLogosDeleted(java.util.List<String> deletedItems) {
        if (view != null) {
            this.refreshView();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (pendingDelete != null) {
            clearCandidate();
            // The back press is consumed only when it cancels a candidate; otherwise false lets
            // the caller handle it.
            return true;
        }
        return false;
    }

    private void clearCandidate() {
        pendingDelete = null;
        if (view != null) {
            view.clearSelection();
        }
    }

    private void refreshView() {
        // Passes a copy to the view, because getLogos wraps the live list and the model keeps
        // changing it. setLogos resets the adapter selection, so the candidate is applied again
        // afterwards.
        java.util.List<String> items = model.getLogos();
        view.setShowEmptyView(items.isEmpty());
        view.setLogos(new ArrayList<>(items));
        view.setShowLoading(model.isLoading());
        if (pendingDelete != null) {
            view.setDeleteCandidate(items.indexOf(pendingDelete));
        } else {
            view.clearSelection();
        }
    }

}
