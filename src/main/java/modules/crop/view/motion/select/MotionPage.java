/*
 * Lets the user pick a motion route from a horizontal list and reports the chosen MotionType to a
 * RouteListener. The adapter calls onMotionSelected with a position, which is turned into that
 * item's route. selectRoute goes the other way, mapping a route to its position and highlighting
 * it without invoking the listener. The title shows a crop title with the aspect ratio while the
 * first item is selected and a ratio is set, and a generic motion title otherwise.
 */
package modules.crop.view.motion.select;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritetia.mobile.Utils.AspectRatio;
import com.pritetia.mobile.app.R;

import decoration.SpacingItemDecoration;
import modules.crop.view.MotionType;

import java.util.List;

public class MotionPage extends FrameLayout implements MotionAdapter.MotionSelectListener {

    private final TextView title;
    private final RecyclerView recycler;
    private final List<MotionItem> motions;
    private final MotionAdapter adapter;

    private RouteListener listener;
    private AspectRatio aspectRatio;

    public MotionPage(Context context) {
        this(context, null);
    }

    public MotionPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view, so the findViewById calls below find its children.
        inflate(getContext(), R.layout.motion_page, this);

        recycler = (RecyclerView) findViewById(R.id.motion_recycler);
        title = (TextView) findViewById(R.id.motion_title);
        recycler.setHasFixedSize(true);
        motions = MotionItems.getItems();
        adapter = new MotionAdapter(motions, getContext(), this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);

        recycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.crop_motion_padding_horizontal)));
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes the title at once, because the title text depends on the ratio.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        updateTitle();
    }

    /**
     * Throws IllegalStateException for a route that has no item, including null.
     */
    public void selectRoute(MotionType route) {
        int index = indexOfRoute(route, motions);
        adapter.selectItem(index);
        recycler.scrollToPosition(index);
    }

    @Override
    public void onMotionSelected(int index) {
        // The title is updated even when no listener is registered.
        if (listener != null) {
            MotionItem item = motions.get(index);
            listener.onRouteSelected(item.getRoute());
        }
        updateTitle();
    }

    private void updateTitle() {
        // Index 0 is the no-motion item in MotionItems order; aspectRatio.toString() fills the
        // format string's placeholder.
        if (aspectRatio != null && adapter.getSelectedIndex() == 0) {
            String formatString = getResources().getString(R.string.crop_cut_title);
            title.setText(String.format(formatString, aspectRatio.toString()));
        } else {
            title.setText(getResources().getString(R.string.crop_motion_title));
        }
    }

    private static int indexOfRoute(MotionType route, List<MotionItem> motions) {
        for (int i = 0; i < motions.size(); i++) {
            MotionItem item = motions.get(i);
            // Identity comparison is exact for enum constants.
            if (item.getRoute() == route) return i;
        }
        throw new IllegalStateException("No motion for route " + route);
    }

    public interface RouteListener {
        void onRouteSelected(MotionType route);
    }
}
