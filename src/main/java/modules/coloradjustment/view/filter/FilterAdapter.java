/*
 * Binds a list of filter ids to thumbnail cells and tracks one selected position. Each id becomes
 * a FilterItem that later receives a preview Bitmap; bindItem loads it through Glide with
 * center-crop and rounded corners and swaps the loading spinner for the image. setSelected and
 * setPreview update state and call notifyItemChanged, so only the affected cells rebind. A tap on
 * a cell goes through FilterViewHolder.onClick to onItemClicked, which selects the cell and
 * notifies the OnFilterClickListener.
 */
package modules.coloradjustment.view.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.app.R;

import java.util.ArrayList;
import java.util.List;

class FilterAdapter extends RecyclerView.Adapter {

    private final List<FilterItem> items = new ArrayList<>();
    private final Context context;
    private final OnFilterClickListener listener;

    /**
     * -1 means nothing is selected; the constructor sets it to 0 when at least one filter is
     * given.
     */
    private int selectedIndex = -1;

    FilterAdapter(List<Integer> filters, Context c, OnFilterClickListener onClickListener) {
        for (Integer f : filters) {
            items.add(new FilterItem(f));
        }
        if (!items.isEmpty()) {
            selectedIndex = 0;
        }
        context = c;
        listener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((FilterViewHolder) holder), position);
    }

    public FilterAdapter.FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindItem(FilterViewHolder holder, int position) {
        // Until a preview arrives, the cell keeps the loader and preview visibility from its
        // layout; a null preview leaves both untouched.
        if (items.get(position).getPreview() != null) {
            Glide
                    .with(context)
                    .load(items.get(position).getPreview())
                    .apply(
                            new RequestOptions()
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dpToPx(9))))
                                    .override(holder.preview.getWidth(), holder.preview.getHeight()))
                    .into(holder.preview);

            holder.loader.setVisibility(View.INVISIBLE);
            holder.preview.setVisibility(View.VISIBLE);
        }
        // The filter id goes to setText(int), so it is used as a string resource id for the title.
        holder.title.setText(items.get(position).getFilterId());

        // Highlight and title alpha are set in both branches because a view holder is reused for
        // other positions.
        if (position == selectedIndex) {
            holder.highlight.setVisibility(View.VISIBLE);
            holder.title.setAlpha(ResourceUtils.getFloat(context.getResources(), R.dimen.color_filter_item_text_alpha_selected));
        } else {
            holder.highlight.setVisibility(View.INVISIBLE);
            holder.title.setAlpha(ResourceUtils.getFloat(context.getResources(), R.dimen.color_filter_item_text_alpha_non_selected));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setSelected(int index) {
        // The previous position is rebound first so its highlight is cleared; with no prior
        // selection (-1) there is nothing to refresh.
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }

        selectedIndex = index;
        // For example, moving from 2 to 5 rebinds position 2 and position 5 and nothing else.
        notifyItemChanged(selectedIndex);
    }

    void setPreview(Bitmap preview, int index) {
        // Stores the bitmap on the item and rebinds that one position so bindItem loads it.
        items.get(index).setPreview(preview);
        notifyItemChanged(index);
    }

    private void onItemClicked(int index) {
        // Tapping the cell that is already selected does nothing and fires no callback.
        if (index == selectedIndex) {
            return;
        }
        setSelected(index);
        listener.onFilterClick(index);
    }

    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 9 dp at density 2.75 gives 24.75, which is returned as
        // 24.
        return (int) (dp * density);
    }

    interface OnFilterClickListener {
        void onFilterClick(int filterIndex);
    }

    /**
     * An inner (non-static) class, so onClick can reach the adapter's onItemClicked.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final ImageView preview;
        private final ProgressBar loader;
        private final View highlight;

        FilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.description);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            loader = (ProgressBar) itemView.findViewById(R.id.loader);
            highlight = itemView.findViewById(R.id.highlight);
            // The whole cell is the tap target, not only the image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current position in the adapter rather than the
            // one it had when it was bound.
            onItemClicked(getAdapterPosition());
        }
    }
}
