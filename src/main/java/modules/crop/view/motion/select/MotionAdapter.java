/*
 * Backs a horizontal list of motion choices, binding each MotionItem's icon and title and marking
 * one selected position with a visible highlight and a brighter title alpha. A tap goes from the
 * view holder to onItemClicked, which moves the selection and then reports the position to the
 * MotionSelectListener. selectItem moves the selection without reporting it.
 */
package modules.crop.view.motion.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.mobile.app.R;

import java.util.List;

class MotionAdapter extends RecyclerView.Adapter<MotionAdapter.MotionViewHolder> {

    private List<MotionItem> motions;
    private final Context context;
    private final MotionSelectListener listener;

    /**
     * -1 means no selection; the constructor selects the first item when the list is not empty.
     */
    private int selectedIndex = -1;

    MotionAdapter(List<MotionItem> motions, Context context, MotionSelectListener listener) {
        this.motions = motions;
        this.context = context;
        this.listener = listener;
        if (!motions.isEmpty()) selectedIndex = 0;
    }

    @Override
    public MotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.motion_crop_item, parent, false);
        return new MotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MotionViewHolder holder, int position) {
        holder.preview.setImageResource(motions.get(position).getIconRes());
        holder.description.setText(motions.get(position).getTitleRes());

        // Alpha values come from dimension resources read as raw floats, and resolveRefs true
        // follows resource references to the final value.
        TypedValue alpha = new TypedValue();
        if (position == selectedIndex) { // Selected
            holder.highlight.setVisibility(View.VISIBLE);
            context.getResources().getValue(R.dimen.crop_motion_item_text_default, alpha, true);
            holder.description.setAlpha(alpha.getFloat());
        } else {
            holder.highlight.setVisibility(View.INVISIBLE);
            context.getResources().getValue(R.dimen.crop_motion_item_text_darkened, alpha, true);
            holder.description.setAlpha(alpha.getFloat());
        }
    }

    @Override
    public int getItemCount() {
        return motions.size();
    }

    void selectItem(int index) {
        // Rebinds the previously selected row so its highlight is cleared, then rebinds the newly
        // selected one.
        if (selectedIndex != -1) notifyItemChanged(selectedIndex);
        selectedIndex = index;
        notifyItemChanged(selectedIndex);
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    private void onItemClicked(int position) {
        // Tapping the already selected item does nothing, so the listener only hears about
        // changes.
        if (position == selectedIndex) return;
        selectItem(position);
        listener.onMotionSelected(position);
    }

    class MotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView preview;
        private final TextView description;
        private final View highlight;

        MotionViewHolder(View itemView) {
            super(itemView);

            description = (TextView) itemView.findViewById(R.id.description);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            highlight = itemView.findViewById(R.id.highlight);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current position in the adapter, which can
            // differ from the position it was bound at after the data changes.
            onItemClicked(getAdapterPosition());
        }

    }

    interface MotionSelectListener {
        void onMotionSelected(int position);
    }
}
