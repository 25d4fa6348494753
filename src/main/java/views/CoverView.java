/*
 * Switches a view's background between two drawable resources according to its current width, and
 * picks again on every size change. The width threshold and both resource ids are read once from
 * the CoverView styleable attributes in the constructor. After each layout at a new size, widths
 * up to and including the threshold get the fill background and wider ones get the border
 * background.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

public class CoverView extends View {
    private static final String TAG = "CoverView";

    /**
     * Threshold in pixels; when the attribute is absent the default is a raw 4 px, not 4 dp.
     */
    private int widthLimit;
    private int fillBackgroundRes;
    private int borderBackgroundRes;

    public CoverView(final Context context) {
        this(context, null);
    }

    public CoverView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoverView, 0, 0);

        try {
            widthLimit = a.getDimensionPixelSize(R.styleable.CoverView_fillModeWidthLimit, 4);
            // Missing background attributes give 0, and setBackgroundResource(0) clears the
            // background.
            fillBackgroundRes = a.getResourceId(R.styleable.CoverView_fillModeBackground, 0);
            borderBackgroundRes = a.getResourceId(R.styleable.CoverView_borderModeBackground, 0);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if a lookup throws.
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oW, final int oH) {
        super.onSizeChanged(w, h, oW, oH);
        // The comparison is inclusive: with the default limit of 4, a width of 4 px gets the fill
        // background and 5 px gets the border background.
        if (w <= widthLimit){
            setBackgroundResource(fillBackgroundRes);
        } else {
            setBackgroundResource(borderBackgroundRes);
        }
    }
}
