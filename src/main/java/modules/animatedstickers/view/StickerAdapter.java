/*
 * RecyclerView adapter that shows a list of drawable ids, one image per item, and reports item
 * clicks by adapter position to a listener. The list is replaced whole by setStickers, which
 * triggers a full refresh; it starts empty so counts and binds work before any data arrives.
 */
package modules.animatedstickers.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritetia.mobile.app.R;

import java.util.Collections;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {
    private OnStickerClickListener listener;
    private List<Integer> stickers = Collections.emptyList();

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        final StickerViewHolder holder = new StickerViewHolder(view);
        // One click listener per holder, made at creation; the position is read at click time so
        // it stays correct after the holder is rebound.
        view.setOnClickListener((v) -> onItemClick(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerViewHolder) holder, position);
    }

    public void bindHolder(StickerViewHolder holder, int position) {
        // Each list value is a drawable resource id set straight into the item's image.
        holder.image.setImageResource(stickers.get(position));
    }

    void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    void setStickers(List<Integer> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    private void onItemClick(StickerViewHolder holder) {
        // -1 is the no-position value a holder reports when it is not bound to a current item, so
        // such clicks are dropped.
        if (listener != null && holder.getAdapterPosition() != -1) {
            listener.onStickerClick(holder.getAdapterPosition());
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image_sticker);
        }
    }

    interface OnStickerClickListener {
        void onStickerClick(int position);
    }
}
