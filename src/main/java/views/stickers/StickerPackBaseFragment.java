/*
 * Looks up its StickerPack by the id argument in onCreate. Once the view fields are set,
 * setupRecycler lays the pack's stickers in a spaced grid and calls refresh to show or hide the
 * purchase header. Sticker taps go to the listener with the pack key, the buy action adds at most
 * one InappBindingFragment as a child, and back asks the listener for the store.
 */
package views.stickers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.resources.R;

import views.decoration.GridSpacingDecoration;
import views.stickers.model.StickerPack;

/**
 * One page of the sticker sheet: the grid of a pack's stickers, with a header offering the
 * purchase while the pack is premium and not bought.
 */
public class StickerPackBaseFragment extends Fragment implements StickerAdapter.StickerSelectListener {

    /**
     * Package-visible fields filled from outside this class; setupRecycler needs recycler, and
     * refresh needs header and titleView.
     */
    RecyclerView recycler;
    View header;
    View buyButton;
    TextView titleView;
    View loader;

    private StickerPack pack;
    private StickerPackListener listener;

    public interface StickerPackListener {
        void onStickerChosen(Sticker sticker, String packKey);
        void onStoreRequested();
    }

    void setListener(StickerPackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding the pack id, since this lookup reads
        // them unguarded.
        pack = StickerPacks.getPack(getArguments().getString("ARGUMENT_STICKER_PACK_ID"));
    }

    void setupRecycler() {
        final int columns = getResources().getInteger(R.integer.stickers_sheet_column_count);
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.stickers_sheet_sticker_padding);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recycler.addItemDecoration(new GridSpacingDecoration(columns, spacing));
        recycler.setAdapter(new StickerAdapter(pack.getStickers(), this));
        refresh();
    }

    /**
     * Shows the purchase header while the pack is premium and not bought.
     */
    void refresh() {
        // Returns early while header is unset, so refresh can be called before the views exist.
        if (header == null) {
            return;
        }
        // Locked means premium and not active in the billing manager for this pack's key; a free
        // pack never shows the header.
        final boolean locked = pack.isPremium() && !BillingManager.getInstance().isActive(pack.getKey());
        header.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (locked) {
            titleView.setText(pack.getTitle());
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        if (listener != null) {
            listener.onStickerChosen(sticker, pack.getKey());
        }
    }

    void onBuyClicked() {
        final FragmentManager manager = getChildFragmentManager();
        // The tag check keeps repeated taps from adding a second purchase fragment, and commitNow
        // makes the add visible to the next check at once.
        if (manager.findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE") == null) {
            manager.beginTransaction()
                    .add(new InappBindingFragment(), "FRAGMENT_KEY_PREMIUM_SALE")
                    .commitNowAllowingStateLoss();
        }
    }

    void onBackClicked() {
        if (listener != null) {
            listener.onStoreRequested();
        }
    }
}
