/*
 * Shows a horizontal strip of filter thumbnails and passes taps on to an outside listener. The
 * page owns a RecyclerView, and setFilters builds its FilterAdapter from a list of filter ids;
 * setPreview and selectFilter then work on that adapter by list index, so setFilters must be
 * called first or they throw IllegalStateException. Clicks travel from the adapter's view holder
 * through onFilterClick to the FilterSelectedListener, if one is set.
 */
package modules.coloradjustment.view.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritetia.mobile.app.R;

import decoration.SpacingItemDecoration;

import java.util.List;

public class ColorFilterPage extends FrameLayout implements FilterAdapter.OnFilterClickListener {

    private final RecyclerView recycler;
    private FilterSelectedListener listener;
    private FilterAdapter adapter;

    public ColorFilterPage(Context context) {
        this(context, null);
    }

    public ColorFilterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.filter_page, this);
        recycler = (RecyclerView) findViewById(R.id.filter_recycler);
        // Item size does not depend on adapter content, so RecyclerView can skip re-measuring
        // itself when items change.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.color_filter_padding_horizontal)));
    }

    public void setListener(FilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setFilters(List<Integer> filters) {
        // Each call builds a fresh adapter, which drops earlier previews and resets the selection
        // to index 0 when the list is non-empty.
        adapter = new FilterAdapter(filters, getContext(), this);
        recycler.setAdapter(adapter);
    }

    public void setPreview(int index, Bitmap preview) {
        if (adapter == null) {
            throw new IllegalStateException("Filters should be setted firstly");
        }
        adapter.setPreview(preview, index);
    }

    public void selectFilter(int index) {
        if (adapter == null) {
            throw new IllegalStateException("Filters should be setted firstly");
        }
        adapter.setSelected(index);
        // Scrolling brings the newly selected item into view, for example when the selection is
        // set from code rather than by a tap.
        recycler.scrollToPosition(index);
    }

    @Override
    public void onFilterClick(int index) {
        if (listener != null) {
            listener.onFilterSelected(index);
        }
    }

    public interface FilterSelectedListener {
        void onFilterSelected(int index);
    }
}
