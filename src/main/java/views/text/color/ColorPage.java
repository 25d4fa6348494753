/*
 * Page that shows the palette as a grid and relays swatch clicks to an OnColorSelectedListener.
 * recyclerView is assigned by the subclass, which then calls initRecycler. selectColor needs the
 * adapter that initRecycler creates, so it cannot be called before then.
 */
package views.text.color;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritetia.mobile.app.R;

import java.util.Arrays;

import views.decoration.GridSpacingDecoration;

public class ColorPage extends LinearLayout implements ColorAdapter.ColorPickListener {
    private static final String EMPTY_STRING = "";

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    RecyclerView recyclerView;

    private ColorAdapter adapter;
    private OnColorSelectedListener listener;

    public ColorPage(Context context) {
        this(context, null);
    }

    public ColorPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void initRecycler() {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        int spanCount = getResources().getInteger(R.integer.page_color_grid_span_count);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount,
                GridLayoutManager.VERTICAL, false));

        int colorsLength = getResources().getInteger(R.integer.page_color_colors_number);
        // Cuts the palette to the resource count, or pads it with zeros if the count is larger,
        // and those zero entries still appear as swatches. Example: a count of 20 from a 24-entry
        // palette shows the first 20. The copy also means the adapter never holds the shared
        // palette array.
        int[] colors = Arrays.copyOf(ColorPalette.getColors(), colorsLength);
        adapter = new ColorAdapter(colors, this);
        recyclerView.setAdapter(adapter);

        int offset = getResources().getDimensionPixelOffset(
                R.dimen.text_color_grid_item_offset);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, offset));
    }

    @Override
    public void onColorClicked(int color) {
        // With no listener the click is dropped, though the adapter has already moved the
        // highlight.
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void selectColor(int color) {
        adapter.selectColor(color);
    }
}
