/*
 * Binds an array of stickers to RecyclerView rows and reports taps through a listener. Each row is
 * inflated from item_sticker and its image is set from the sticker's iconRes. A click on a row
 * looks up the sticker at the holder's current adapter position and hands it to the
 * StickerSelectListener given at construction.
 */
package views.stickers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritetia.mobile.resources.R;

class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private static final String TAG="a";
    interface StickerSelectListener {
        void onStickerSelected(Sticker sticker);
    }

    private final StickerSelectListener listener;
    /**
     * Indexed by adapter position for both binding and selection, so its length is the item count.
     */
    private final Sticker[] stickers;

    StickerAdapter(Sticker[] stickers, StickerSelectListener listener) {
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        holder.image.setImageResource(stickers[position].iconRes);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    private void dispatchSelection(int position) {
        listener.onStickerSelected(stickers[position]);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_sticker);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than stored at bind time, so the
                    // sticker reported matches the row's current place in the adapter.
                    dispatchSelection(getAdapterPosition());
                }
            });
        }
    }
}
