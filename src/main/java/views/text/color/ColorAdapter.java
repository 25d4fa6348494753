/*
 * Grid adapter for color swatches that tints each item's preview and shows a highlight on at most
 * one selected position. Clicks and selectColor both go through updateSelection, which refreshes
 * only the old and new positions. Clicks also report the color to the listener, while selectColor
 * does not.
 */
package views.text.color;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritetia.mobile.app.R;

class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Its background must be a GradientDrawable, because onBindViewHolder casts it.
         */
        final View preview;
        final View
                highlight;

        ColorViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.preview);
            highlight = itemView.findViewById(R.id.highlight);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onItemClicked(getAdapterPosition());
        }
    }

    interface ColorPickListener {
        void onColorClicked(int color);
    }

    private final int[] colors;
    private final ColorPickListener listener;
    /**
     * -1 means no swatch is selected.
     */
    private int selectedPosition = -1;

    ColorAdapter(int[] colors, ColorPickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_color_item, parent, false);

        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ((GradientDrawable) holder.preview.getBackground())
                .setColor(colors[position]);
        holder.highlight.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    private void onItemClicked(int position) {
        updateSelection(position);
        listener.onColorClicked(colors[position]);
    }

    void selectColor(int color) {
        // Linear search for the first matching value; a color not in the array leaves position at
        // -1, which clears the highlight. Example: with two colors, selecting the second
        // highlights position 1 and refreshes the previously highlighted swatch.
        int position = -1;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                position = i;
                break;
            }
        }
        updateSelection(position);
    }

    private void updateSelection(int newPosition) {
        // Reselecting the current position does nothing, which avoids a redundant rebind.
        if (newPosition == selectedPosition) return;
        if (selectedPosition != -1) {
            // The old position is refreshed so it rebinds with its highlight hidden.
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = newPosition;
        notifyItemChanged(selectedPosition);
    }

}
