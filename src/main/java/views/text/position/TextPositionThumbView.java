/*
 * Draws a small preview of where text sits in a frame. It paints a rounded outline, a filled block
 * placed at one of nine anchors, and a check mark in the top-right corner when the view is
 * selected. Colors and sizes are read from resources once at construction. setTextThumbPosition
 * changes the anchor and requests a redraw, and the selected state switches to the brighter
 * colors.
 */
package views.text.position;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pritetia.mobile.app.R;

public class TextPositionThumbView extends View {

    // resources
    private int whiteColor;
    private int highlightColor;
    private int borderColor;
    private int fillColor;
    private int borderRadius;
    private int borderWidth;
    private Drawable checkIcon;

    // fields
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays TOP_LEFT until an adapter binds a different anchor.
     */
    private TextPosition textPosition = TextPosition.TOP_LEFT;

    // constructors
    public TextPositionThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public TextPositionThumbView(Context context) {
        this(context, null);
    }

    public TextPositionThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initResources() {
        whiteColor = getResources().getColor(R.color.white);
        highlightColor = getResources().getColor(R.color.azureRadianceLight);
        borderColor = getResources().getColor(R.color.silverChalice);
        fillColor = getResources().getColor(R.color.azureRadianceA160);
        borderRadius = getResources().getDimensionPixelSize(R.dimen.text_position_border_radius);
        borderWidth = getResources().getDimensionPixelSize(R.dimen.text_position_border_width);
        checkIcon = getResources().getDrawable(R.drawable.ic_green_check);
    }

    public void setTextThumbPosition(TextPosition textPosition) {
        this.textPosition = textPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // The outline is inset 10 px per side, which leaves room for the half of the stroke that
        // falls outside the rectangle. The same rect is then reused for the block.
        rect.set(10, 10, getWidth() - 10, getHeight() - 10);

        paint.setColor( isSelected() ? whiteColor : borderColor );
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);

        // text thumb
        float leftTop = getWidth() * 0.18f;
        // Margins and block size scale with the view. For a 300 x 300 view the margin is 54 and
        // the block is 80.1 wide and 64.08 tall, so TOP_RIGHT spans x 165.9 to 246 and y 54 to
        // 118.08.
        float topTop = getHeight() * 0.18f;
        float thumbWidth = getWidth() * 0.267f;
        float thumbHeight = getHeight() * 0.267f * 0.8f;

        // Centered axes run from (size minus block) / 2 to (size plus block) / 2. Right and bottom
        // anchors measure the same margin in from the far edge.
        switch (textPosition) {
            case TOP_LEFT:
                rect.set(leftTop, topTop, leftTop + thumbWidth, topTop + thumbHeight);
                break;
            case TOP:
                rect.set((getWidth() - thumbWidth) / 2, topTop, (getWidth() + thumbWidth) / 2, topTop + thumbHeight);
                break;
            case TOP_RIGHT:
                rect.set(getWidth() - leftTop - thumbWidth, topTop, getWidth() - leftTop, topTop + thumbHeight);
                break;
            case LEFT:
                rect.set(leftTop, (getHeight() - thumbHeight) / 2, leftTop + thumbWidth, (getHeight() + thumbHeight) / 2);
                break;
            case CENTER:
                rect.set((getWidth() - thumbWidth) / 2, (getHeight() - thumbHeight) / 2, (getWidth() + thumbWidth) / 2, (getHeight() + thumbHeight) / 2);
                break;
            case RIGHT:
                rect.set(getWidth() - leftTop - thumbWidth, (getHeight() - thumbHeight) / 2, getWidth() - leftTop, (getHeight() + thumbHeight) / 2);
                break;
            case BOTTOM_LEFT:
                rect.set(leftTop, getHeight() - topTop - thumbHeight, leftTop + thumbWidth, getHeight() - topTop);
                break;
            case BOTTOM:
                rect.set((getWidth() - thumbWidth) / 2, getHeight()- topTop - thumbHeight, (getWidth() + thumbWidth) / 2, getHeight() - topTop);
                break;
            case BOTTOM_RIGHT:
                rect.set(getWidth() - leftTop - thumbWidth, getHeight() - topTop - thumbHeight, getWidth() - leftTop, getHeight() - topTop);
                break;
        }

        // Selected thumbs use the highlight fill, matching the white border drawn above.
        paint.setColor(isSelected() ? highlightColor : fillColor);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(rect, 10f, 10f, paint);

        // draw check icon
        if (isSelected()) {
            // The icon keeps its intrinsic size and is pinned to the view's top-right corner, over
            // the outline.
            checkIcon.setBounds(getWidth() - checkIcon.getIntrinsicWidth(), 0, getWidth(), checkIcon.getIntrinsicHeight());
            checkIcon.draw(canvas);
        }
    }


}
