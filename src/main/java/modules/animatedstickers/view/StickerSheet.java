/*
 * Sheet view that shows stickers in a grid and relays clicks to the presenter. Its constructor
 * inflates the sheet layout into itself, but recycler, overlay, container and loader stay null
 * until a subclass assigns them and calls setupRecycler, which must happen before setStickers or
 * any click.
 */
package modules.animatedstickers.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritetia.mobile.Utils.view.SheetView;
import com.pritetia.mobile.app.R;

import java.util.List;

import modules.animatedstickers.contract.StickersPresenter;
import modules.animatedstickers.contract.StickersView;
import views.decoration.GridSpacingDecoration;

public class StickerSheet extends SheetView implements StickersView, StickerAdapter.OnStickerClickListener {
    RecyclerView recycler;
    View overlay;
    FrameLayout container;
    FrameLayout loader;

    private StickerAdapter adapter;
    private StickersPresenter presenter;

    public StickerSheet(Context context) {
        this(context, null);
    }

    public StickerSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.animated_stickers_sheet, this);
    }

    @Override
    protected void onShown() {
        // The overlay takes clicks only while the sheet is fully shown and stops as soon as hiding
        // starts.
        overlay.setClickable(true);
    }

    @Override
    protected void onHideStarted() {
        overlay.setClickable(false);
    }

    void setupRecycler() {
        // Column count and item spacing are read from resources and handed to the spacing
        // decoration.
        final int columns = getResources().getInteger(R.integer.stickers_sheet_column_count);
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.stickers_sheet_sticker_padding);
        recycler.addItemDecoration(new GridSpacingDecoration(columns, spacing));
        adapter = new StickerAdapter();
        adapter.setListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void setPresenter(StickersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clearPresenter() {
        presenter = null;
    }

    @Override
    public void setShowLoading(boolean show) {
        // INVISIBLE rather than GONE keeps the loader's space in the layout while it is hidden.
        loader.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setStickers(List<Integer> stickers) {
        adapter.setStickers(stickers);
    }

    @Override
    public void onStickerClick(int position) {
        if (presenter != null) {
            presenter.onStickerClick(position);
        }
    }

    void onOkClicked() {
        // OK closes only with a presenter attached and while the sheet reports itself active.
        if (presenter != null && isActive()) {
            presenter.close();
        }
    }
}
