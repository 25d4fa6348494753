/*
 * Editable text sticker. Text, colour and typeface live in a TextSceneDrawDelegate, which measures
 * and paints them, while this class tracks edit mode, a cursor character offset and a blinking
 * cursor. Drawing skips everything outside the time range and paints the text. Then, when the
 * blink phase is on, it asks the delegate for the cursor path at the stored offset and draws a
 * white line across that path's bounds. The cursor blinks by reposting itself on the host view
 * every 500 ms and invalidating it; startEditing and setCursorPosition restart it, and stopEditing
 * cancels it.
 */
package views.stickerview;

import Model.Effects.TextSceneDrawDelegate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.pritetia.mobile.res.R;

import views.text.fontpicker.FontEntry;

public final class TextSticker extends Sticker {

    private final BlinkingCursor cursor;

    private final TextSceneDrawDelegate drawDelegate;

    /**
     * White paint used only for the cursor line; the text colour is held separately by the
     * delegate.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int cursorPosition = 0;
    private final RectF cursorBounds = new RectF();
    private final Path cursorPath = new Path();

    private final float minTouchSide;

    private FontEntry font;

    private boolean editing = false;

    public final FontEntry getFont() {
        return font;
    }

    public final boolean isEditing() {
        return editing;
    }

    public TextSticker(View view, String text, FontEntry font, int color) {
        paint.setColor(Color.WHITE);

        Context context = view.getContext();

        this.font = font;

        drawDelegate = new TextSceneDrawDelegate(text, color, font.getTypeface(), context.getResources());

        minTouchSide = context.getResources().getDimension(R.dimen.sticker_pane_min_sticker_touch_area_side);

        cursor = new BlinkingCursor(view);
    }

    @Override
    public RectF getBoundingRect() {
        return drawDelegate.boundingRect();
    }

    @Override
    protected float getMinTouchSide() {
        return minTouchSide;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!getTimeRange().contains(getCurrentTime())) {
            return;
        }

        drawDelegate.paint(canvas);

        if (cursor.isBlinkOn()) {
            drawDelegate.getCursorPath(cursorPosition, cursorPath);
            cursorPath.computeBounds(cursorBounds, true);

            // The line runs corner to corner across the path bounds, so a zero-width vertical
            // cursor path yields a vertical line.
            canvas.drawLine(cursorBounds.left, cursorBounds.top, cursorBounds.right, cursorBounds.bottom, paint);
        }
    }

    public final void setCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;
        cursor.start();
    }

    public final void setFont(FontEntry font) {
        // Reference comparison, so passing the same entry again skips the delegate call.
        if (this.font == font) return;

        this.font = font;
        drawDelegate.setTypeface(this.font.getTypeface());
    }

    public void setText(String text) {
        drawDelegate.setText(text);
    }

    public final void setColor(int color) {
        drawDelegate.setColor(color);
    }

    public final void startEditing() {
        editing = true;
        cursor.start();
    }

    public final void stopEditing() {
        editing = false;
        cursor.stop();
    }

    public final String getText() {
        return drawDelegate.getText();
    }

    public int getColor() {
        return drawDelegate.getColor();
    }

    public final int getOffsetForX(float x) {
        return cursorPosition = drawDelegate.getOffsetForHorizontal(0, Math.abs(x / getScale()));
    }

    private final class BlinkingCursor implements Runnable {

        private final View view;
        private boolean started = false;
        private boolean visible = false;

        BlinkingCursor(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Once stopped, a run that is already queued does nothing and does not repost itself.
            if (!started) return;

            // Clearing pending posts first keeps a single timer chain when start is called while a
            // run is already queued.
            view.removeCallbacks(this);
            visible ^= true;
            view.invalidate();

            view.postDelayed(this, 500);
        }

        void start() {
            this.started = true;
            // Resetting to false before run flips it means the cursor shows immediately after
            // every restart.
            this.visible = false;
            this.run();
        }

        void stop() {
            if (!started) return;

            this.view.removeCallbacks(this);
            this.visible = false;
            this.started = false;

            this.view.invalidate();
        }

        boolean isBlinkOn() {
            return visible;
        }

    }

}
