/*
 * Shows the catalog fonts as a vertical list, each name drawn in its own typeface, with at most
 * one highlighted row. A tap highlights the row and reports its FontEntry to the listener, while
 * selectFont highlights an entry chosen from outside and scrolls to it. Both paths go through
 * setSelectedIndex, which rebinds only the old and new rows. setupRecyclerView must run before
 * selectFont, since it creates the adapter.
 */
package views.text.fontpicker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

import java.util.List;

public class FontPickerView extends LinearLayout {
    private static final String TAG = "c";

    RecyclerView recyclerView;
    private FontAdapter adapter;

    // listener
    public interface OnFontSelectedListener {
        void onFontSelected(FontEntry fontEntry);
    }

    private OnFontSelectedListener listener;

    // constructors
    public FontPickerView(Context context) {
        super(context);
    }

    public FontPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setupRecyclerView() {
        // With the item animator removed, the color change from notifyItemChanged shows at once
        // rather than as an animated change.
        recyclerView.setHasFixedSize(true);
        // remove default item animator
        recyclerView.setItemAnimator(null);
        // set layout
        LinearLayoutManager aspectsLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(aspectsLayout);
        // create adapter
        adapter = new FontAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void selectFont(FontEntry fontEntry) {
        // The entry is matched by identity, so only instances taken from the catalog list are
        // found, such as getDefaultFont's result or one passed to the listener. A match also
        // becomes the highlighted row.
        int index = adapter.indexOfFont(fontEntry);
        recyclerView.scrollToPosition(index);
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    class FontAdapter extends RecyclerView.Adapter {

        private int selectedIndex = -1;
        /**
         * A read-only view of the shared catalog list, so getItemCount follows its live size.
         */
        private final List<FontEntry>fonts = FontCatalog.getFonts();

        private final int defaultPadding = getResources().getDimensionPixelSize(R.dimen.text_fontpicker_default_item_padding);
        /**
         * Extra padding placed above the first row and below the last. Inner edges get
         * defaultPadding.
         */
        private final int boundPadding = getResources().getDimensionPixelSize(R.dimen.text_fontpicker_bound_item_padding);


        class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            final View rootView;
            final TextView nameView;


            FontViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.textView);
                nameView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time so it stays correct after rows are recycled.
                // The row is highlighted before the listener runs.
                int index = getAdapterPosition();
                FontAdapter.this.setSelectedIndex(index);
                if (listener != null) {
                    listener.onFontSelected(FontAdapter.this.fonts.get(index));
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFontItem((FontViewHolder) holder, position);
        }

        public FontAdapter.FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_picker_item, parent, false);
            return new FontViewHolder(listItem);

        }

        public void bindFontItem(FontViewHolder holder, int position) {
            FontEntry fontEntry = fonts.get(position);

            holder.nameView.setText(fontEntry.name);
            holder.nameView.setTypeface(fontEntry.typeface);
            if (position == selectedIndex) {
                holder.nameView.setTextColor(getResources().getColor(R.color.azureRadianceLighter));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.silverChalice));
            }

            // The first-row test comes first, so a one-font list gets bound padding above only.
            // With three fonts, the top/bottom padding is bound/default for row 0, default/default
            // for row 1 and default/bound for row 2.
            if (position == 0) {
                holder.rootView.setPadding(0, boundPadding, 0, defaultPadding);
            } else if (position == fonts.size() - 1) {
                holder.rootView.setPadding(0, defaultPadding, 0, boundPadding);
            } else {
                holder.rootView.setPadding(0, defaultPadding, 0, defaultPadding);
            }
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        int indexOfFont(FontEntry fontEntry) {
            int index = fonts.indexOf(fontEntry);
            if (index != -1) setSelectedIndex(index);

            return index;
        }

        private void setSelectedIndex(int selectedIndex) {
            // Selecting the row that is already selected does nothing, so no rebind happens.
            if (selectedIndex == this.selectedIndex) return;

            // The old value is cleared before notifying, so its rebind sees -1 and draws it
            // silver. Going from 2 to 5, for example, rebinds row 2 silver and then row 5
            // highlighted. Passing -1 only clears.
            if (this.selectedIndex != -1) {
                int prevSelectedIndex = this.selectedIndex;
                this.selectedIndex = -1;
                this.notifyItemChanged(prevSelectedIndex);
            }

            if (selectedIndex != -1) {
                this.selectedIndex = selectedIndex;
                this.notifyItemChanged(this.selectedIndex);
            }

        }
    }
}
