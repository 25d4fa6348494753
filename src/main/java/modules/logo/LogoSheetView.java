/*
 * Bottom-sheet view that shows logo thumbnails in a grid, with an empty state, a loading indicator
 * and an add button. The presenter drives it through the LogoView setters, and item clicks, long
 * clicks and delete-button taps go back to the presenter. Delete confirmation is a
 * LogoDeleteDialog shown through the DialogHost. Its deleting flag blocks the OK and add actions
 * until the dialog reports dismissal. The child view fields are not bound here: LogoSheet_ fills
 * them and calls setupRecycler once inflation ends, so setters called earlier would hit null
 * fields.
 */
package modules.logo;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.Utils.view.SheetView;
import com.pritetia.mobile.app.R;

import java.util.ArrayList;
import java.util.List;

import modules.logo.contract.LogoPresenter;
import modules.logo.contract.LogoView;

public class LogoSheetView
        extends SheetView
        implements LogoDeleteDialog.DeleteDialogListener, LogoView {

    /**
     * The view fields are package-private so LogoSheet_ can assign them after looking them up by
     * id.
     */
    View emptyView;

    View galleryView;

    RecyclerView recyclerView;

    FloatingActionButton addButton;

    View loader;

    /**
     * Must be set before showDeleteWarning, which uses it without a null check.
     */
    private DialogHost delegate;

    private LogoPresenter presenter;

    /**
     * True from showing the delete dialog until it calls onDismissed; OK and add clicks are
     * ignored meanwhile.
     */
    private boolean deleting;

    /**
     * Created in the constructor but attached to the recycler only in setupRecycler.
     */
    private final LogoAdapter adapter;

    public LogoSheetView(Context context) {
        this(context, null);
    }

    public LogoSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.logo_sheet, this);
        this.adapter = new LogoAdapter();
    }

    void setupRecycler() {
        // Without an item animator, selection changes sent through notifyItemChanged redraw in
        // place without the default change animation.
        recyclerView.setItemAnimator(null);
        GridLayoutManager manager = new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.logo_sheet_column_count));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button hides while the user drags and reappears when scrolling stops; the
                // settling state leaves it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    addButton.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addButton.show();
                }
            }
        });
    }

    @Override
    public void onConfirmed() {
        if (presenter != null) {
            presenter.onDeleteConfirmed();
        }
    }

    @Override
    public void onDismissed() {
        // Called after both confirm and cancel, so the flag is reset either way.
        deleting = false;
    }

    @Override
    public void setShowEmptyView(boolean showEmptyView) {
        emptyView.setVisibility((showEmptyView ? VISIBLE : GONE));
        galleryView.setVisibility((showEmptyView ? GONE : VISIBLE));
    }

    @Override
    public void setShowLoading(boolean isLoading) {
        // INVISIBLE keeps the loader's layout space, so the layout does not shift when loading
        // toggles.
        loader.setVisibility((isLoading ? VISIBLE : INVISIBLE));
        if (isLoading) {
            addButton.hide();
        } else {
            addButton.show();
        }
    }

    @Override
    public void setLogos(List<String> logos) {
        adapter.setItems(logos);
    }

    @Override
    public void setDeleteCandidate(int position) {
        adapter.selectItem(position);
    }

    @Override
    public void clearSelection() {
        adapter.clearSelectionState();
    }

    @Override
    public void showDeleteWarning() {
        LogoDeleteDialog dialog = new LogoDeleteDialog();
        dialog.setListener(this);
        this.delegate.showDialog("DELETE_WARNING_DIALOG_FRAGMENT_KEY", dialog);
        // Set after the dialog is handed to the host; OK and add clicks check it.
        deleting = true;
    }

    @Override
    public void setPresenter(LogoPresenter logoPresenter) {
        this.presenter = logoPresenter;
    }

    @Override
    public void clearPresenter() {
        this.presenter = null;
    }

    void onOkClicked() {
        if (deleting) return;

        // OK reaches the presenter only while isActive() returns true; the presenter answers by
        // calling its listener's onDoneClicked.
        if (presenter != null && isActive()) {
            presenter.onLoadDone();
        }
    }

    void onAddClicked() {
        if (deleting) return;

        if (presenter != null) {
            // LogoController handles onDeleteDone by asking its listener to add a logo.
            presenter.onDeleteDone();
        }
    }

    public void setDelegate(DialogHost delegate) {
        this.delegate = delegate;
    }

    /**
     * The view tree's enabled state is set to false when showing or hiding starts and back to true
     * once the sheet is shown.
     */
    @Override
    protected void onShowStarted() {
        ResourceUtils.setEnabledRecursively(this, false, true);
    }

    @Override
    protected void onShown() {
        ResourceUtils.setEnabledRecursively(this, true, true);
    }

    @Override
    protected void onHideStarted() {
        ResourceUtils.setEnabledRecursively(this, false, true);
    }

    private class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.LogoViewHolder> {

        /**
         * Replaced as a whole by setItems; the presenter passes a copy of the model list.
         */
        private List<String> logos = new ArrayList<>();
        /**
         * NO_POSITION means no delete candidate is highlighted.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;

        @Override
        public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.logo_item, parent, false);

            return new LogoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LogoViewHolder holder, int position) {
            // Glide loads the file path at a fixed 200x200 override, independent of the model's
            // thumbnail size.
            Glide.with(holder.itemView.getContext())
                    .load(logos.get(position))
                    .apply(new RequestOptions()
                            .override(200, 200)
                    )
                    .into(holder.thumbnail)
            ;

            boolean isSelected = position == selectedPosition;
            holder.itemCover.setSelected(isSelected);
            // INVISIBLE keeps each cell's layout the same whether or not its delete button shows.
            holder.deleteButton.setVisibility((isSelected ? VISIBLE : INVISIBLE));
        }

        @Override
        public int getItemCount() {
            return logos.size();
        }

        void setItems(List<String> logos) {
            this.logos = logos;
            // Replacing the items drops any highlight, so the presenter must apply the candidate
            // again after calling this.
            selectedPosition = RecyclerView.NO_POSITION;
            notifyDataSetChanged();
        }

        void selectItem(int position) {
            // The old position is rebound first so it loses its highlight, then the new one is
            // rebound to gain it.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }

        void clearSelectionState() {
            // The old position must be notified before the reset, since it is lost afterwards.
            notifyItemChanged(selectedPosition);
            selectedPosition = RecyclerView.NO_POSITION;
        }

        class LogoViewHolder extends RecyclerView.ViewHolder {

            private final ImageView thumbnail;
            private final View deleteButton;
            private final View itemCover;

            LogoViewHolder(View view) {
                super(view);

                thumbnail = (ImageView) view.findViewById(R.id.image_view);
                deleteButton = view.findViewById(R.id.button_delete);
                itemCover = view.findViewById(R.id.item_cover);

                // Subscribe to different events
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No position is passed; the presenter deletes its stored candidate.
                        onDeleteClick();
                    }
                });
                itemCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION while an adapter update is
                        // pending, and taps in that window are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClick(position);
                        }
                    }
                });
                itemCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemLongClick(position);
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }

        }

    }

    /**
     * Lets the sheet show a DialogFragment under a tag through whatever host supplies one.
     */
    public interface DialogHost {
        void showDialog(String tag, DialogFragment dialog);
    }

    private void onItemClick(int position) {
        if (presenter != null) {
            presenter.onLogoSelected(position);
        }
    }

    private void onItemLongClick(int position) {
        if (presenter != null) {
            presenter.onLogoLongClick(position);
        }
    }

    private void onDeleteClick() {
        if (presenter != null) {
            presenter.onDeleteRequested();
        }
    }

}
