/*
 * Lets the user pick one of nine text anchors from a three-column grid, where each cell shows a
 * label and a thumbnail preview. A tap on a new cell moves the single highlight and reports the
 * anchor to the listener. clearSelection removes the highlight without notifying anyone. The
 * adapter is created by setupRecyclerView, so clearSelection depends on it having run.
 */
package views.text.position;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

import java.util.ArrayList;
import java.util.List;

public class TextPositionView extends LinearLayout{

    // types
    private static class PositionItem {
        int labelResId;
        TextPosition position;

        PositionItem(int labelResId, TextPosition position) {
            this.labelResId = labelResId;
            this.position = position;
        }
    }

    // listener
    public interface OnTextPositionSelectedListener {
        void onTextPositionSelected(TextPosition position);
    }

    // data
    private List<PositionItem> items = new ArrayList<PositionItem>() {{
        // Entries are in grid order, and labels are resource ids resolved when a cell is bound.
        add( new PositionItem(R.string.text_label_text_position_top_left,     TextPosition.TOP_LEFT ));
        add( new PositionItem(R.string.text_label_text_position_top,          TextPosition.TOP ));
        add( new PositionItem(R.string.text_label_text_position_top_right,    TextPosition.TOP_RIGHT ));
        add( new PositionItem(R.string.text_label_text_position_left,         TextPosition.LEFT ));
        add( new PositionItem(R.string.text_label_text_position_center,       TextPosition.CENTER ));
        add( new PositionItem(R.string.text_label_text_position_right,        TextPosition.RIGHT ));
        add( new PositionItem(R.string.text_label_text_position_bottom_left,  TextPosition.BOTTOM_LEFT ));
        add( new PositionItem(R.string.text_label_text_position_bottom,       TextPosition.BOTTOM ));
        add( new PositionItem(R.string.text_label_text_position_bottom_right, TextPosition.BOTTOM_RIGHT ));
    }};

    // fields
    RecyclerView recyclerView;
    private TextPositionAdapter adapter;
    private OnTextPositionSelectedListener listener;

    // constructors
    public TextPositionView(Context context) {
        super(context);
    }

    public TextPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // remove default item animator
        recyclerView.setItemAnimator(null);
        // set layout
        GridLayoutManager aspectsLayout = new GridLayoutManager(getContext(), 3);
        // Three columns turn the nine items into a 3x3 grid, with index i at row i / 3 and column
        // i % 3. For example, index 5 lands at row 1, column 2, which is RIGHT, and index 4 is the
        // middle cell, CENTER.
        recyclerView.setLayoutManager(aspectsLayout);
        // create adapter
        adapter = new TextPositionAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setOnTextPositionSelectedListener(OnTextPositionSelectedListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // Works only after setupRecyclerView has created the adapter. The listener is not told
        // that the selection was cleared.
        adapter.deselectItem();
    }

    class TextPositionAdapter extends RecyclerView.Adapter {

        // fields
        private int selectedIndex = -1;

        class TextPositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            final View rootView;
            final TextView labelView;
            final TextPositionThumbView thumbView;

            TextPositionViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                labelView = (TextView) itemView.findViewById(R.id.textView);
                thumbView = (TextPositionThumbView) itemView.findViewById(R.id.thumbView);

                // The whole cell, not just the label, takes the click.
                rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is -1 when the holder has no current position. In that case
                // the old highlight is cleared, nothing new is selected and the listener is not
                // called.
                final int index = getAdapterPosition();
                // Tapping the cell that is already highlighted returns here, so the listener is
                // not called again for the same anchor.
                if (index == TextPositionAdapter.this.selectedIndex) return;

                // deselect last item
                if (TextPositionAdapter.this.selectedIndex != -1) {
                    int prevSelectedIndex = TextPositionAdapter.this.selectedIndex;
                    // Reset before notifying so the old cell's rebind sees it as unselected and
                    // draws it in the plain colors.
                    TextPositionAdapter.this.selectedIndex = -1;
                    TextPositionAdapter.this.notifyItemChanged(prevSelectedIndex);
                }
                // select current item
                if (index != -1) {
                    TextPositionAdapter.this.selectedIndex = index;
                    TextPositionAdapter.this.notifyItemChanged(TextPositionAdapter.this.selectedIndex);
                    // notify listener
                    if (listener != null) {
                        listener.onTextPositionSelected(items.get(index).position);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPositionViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TextPositionViewHolder) holder, position);
        }

        public TextPositionAdapter.TextPositionViewHolder createPositionViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(TextPositionView.this.getContext()).inflate(R.layout.text_position_item, parent, false);
            return new TextPositionViewHolder(listItem);
        }

        public void bindItem(TextPositionViewHolder holder, int position) {
            holder.labelView.setText(items.get(position).labelResId);
            // The selected flag picks the thumbnail's colors and check mark. The anchor setter
            // that follows requests the redraw.
            holder.thumbView.setSelected(position == selectedIndex);
            holder.thumbView.setTextThumbPosition(items.get(position).position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void deselectItem() {
            // The same clearing step a tap uses, except no new cell is chosen and the listener is
            // not called.
            if (selectedIndex != -1) {
                int prevSelectedIndex = selectedIndex;
                selectedIndex = -1;
                notifyItemChanged(prevSelectedIndex);
            }
        }

    }





}
