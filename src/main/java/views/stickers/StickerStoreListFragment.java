/*
 * Lists the non-VIP sticker packs in a vertical RecyclerView, with a logo, title, sticker count
 * and a state button on each row. Tapping a row selects its pack through PackSelectedListener. The
 * button opens free packs the same way; for premium packs it adds an InappBindingFragment under a
 * fixed tag. The adapter registers with the BillingManager singleton when setupRecycler builds it
 * and unregisters in onDestroyView, and billing events rebind rows so premium buttons show bought
 * or buy.
 */
package views.stickers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.billingmanager.BillingManager;
import com.pritetia.mobile.billingmanager.interfaces.BillingEventHandler;
import com.pritetia.mobile.inapp.InappBindingFragment;
import com.pritetia.mobile.resources.R;

import java.util.List;

import views.stickers.model.StickerPack;

public class StickerStoreListFragment extends Fragment {
    private static final String TAG="f";

    /**
     * Row order: each adapter position indexes this list for binding and clicks.
     */
    private List<String> packIds = StickerPacks.getPackNamesWithoutVip();


    /**
     * Assigned from outside before setupRecycler runs; scrollToTop skips the call while it is
     * null.
     */
    RecyclerView recycler;

    private PackSelectedListener listener;

    private StoreAdapter adapter;

    void setListener(PackSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a new StoreAdapter, which registers itself with BillingManager; only the
     * latest one is unregistered in onDestroyView.
     */
    void setupRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new StoreAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops billing events from reaching an adapter whose list view is gone.
        adapter.unregisterHandler();
    }

    public void scrollToTop() {
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }

    interface PackSelectedListener {
        void onPackSelected(String key);
    }

    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder>
            implements BillingEventHandler
    {
        private final String countFormat;

        StoreAdapter() {
            // Read once; the format receives the pack's sticker count, e.g. a pack of 12 stickers
            // passes 12.
            this.countFormat = getResources().getString(R.string.text_sticker_store_pack_description);
            final BillingManager manager = BillingManager.getInstance();
            manager.registerEventHandler(this);
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.store_item, parent, false);
            return new StoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            StickerPack pack=StickerPacks.getPack(packIds.get(position));
            int logoId=pack.getIconRes();
            boolean isPremium=pack.isPremium();
            holder.logo.setImageDrawable(getResources().getDrawable(logoId));
            holder.titleView.setText(pack.getTitle());
            holder.descriptionView.setText(String.format(countFormat, pack.getStickers().length));
            // Each branch sets text, selected and clickable together, so a recycled holder keeps
            // nothing from the row it showed before. Premium packs show bought and stop taking
            // clicks when BillingManager reports the key active, and show the buy label otherwise;
            // free packs show the free label.
            if (isPremium) {
                if(BillingManager.getInstance().isActive(pack.getKey())) {
                    holder.buyButton.setText(getResources().getString(R.string.text_label_button_stickerpack_bought));
                    holder.buyButton.setSelected(true);
                    holder.buyButton.setClickable(false);
                } else {
                    holder.buyButton.setText(getResources().getString(R.string.text_label_button_stickerpack_buy_premimum));
                    holder.buyButton.setSelected(false);
                    holder.buyButton.setClickable(true);
                }
            } else {
                holder.buyButton.setText(getResources().getString(R.string.text_label_button_stickerpack_free));
                holder.buyButton.setSelected(false);
                holder.buyButton.setClickable(true);
            }
        }

        @Override
        public int getItemCount() {
            return packIds.size();
        }

        void unregisterHandler() {
            final BillingManager manager = BillingManager.getInstance();
            manager.unregisterEventHandler(this);
        }

        class StoreViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final Button buyButton;
            final TextView titleView;
            final TextView descriptionView;

            StoreViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.image_logo);
                buyButton = itemView.findViewById(R.id.button_buy);
                titleView = itemView.findViewById(R.id.text_title);
                descriptionView = itemView.findViewById(R.id.text_description);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // Adapter position is NO_POSITION while the row is being removed or an
                        // update is pending, so the tap is dropped then.
                        if (position != RecyclerView.NO_POSITION) {
                            onPackClicked(position);
                        }
                    }
                });

                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onBuyClicked(position);
                        }
                    }
                });
            }
        }


        private void onPackClicked(int position) {
            if (listener != null) {
                listener.onPackSelected(packIds.get(position));
            }
        }

        private void onBuyClicked(int position) {
            // Nothing happens without a listener, even for premium packs.
            if (listener != null) {
                String packKey=packIds.get(position);
                StickerPack pack=StickerPacks.getPack(packKey);
                if (pack.isPremium()){
                    // Looking up the tag first means repeated taps add at most one purchase
                    // fragment. It is added without a container, and commitNowAllowingStateLoss
                    // runs the add at once, even after state is saved.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag("FRAGMENT_KEY_PREMIUM_SALE");
                    if (fragment==null) {
                        fragment=new InappBindingFragment();
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.add(fragment, "FRAGMENT_KEY_PREMIUM_SALE");
                        transaction.commitNowAllowingStateLoss();
                    }
                }
                else listener.onPackSelected(packKey);
            }
        }

        @Override
        public void onBillingConnected() {
            // Rebinds every row so each button's state is read again from BillingManager.
            notifyDataSetChanged();
        }

        @Override
        public void onBillingDisconnected() {
            notifyDataSetChanged();
        }

        @Override
        public void onBillingError() {
        }

        @Override
        public void onPurchaseCompleted(String key) {
            // A listed key rebinds only its own row and opens that pack through the listener, e.g.
            // a key at index 3 updates row 3; a key not in the list rebinds all rows.
            int index=packIds.indexOf(key);
            if (index != -1) {
                notifyItemChanged(index);
                if (listener != null) {
                    listener.onPackSelected(key);
                }
            }
            else  {
                notifyDataSetChanged();
            }

        }

        @Override
        public void onPurchasesUpdated() {
        }
    }
}
