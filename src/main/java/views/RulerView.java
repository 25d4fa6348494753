/*
 * Draws a horizontal time ruler centred on the current time. It paints faded vertical grid lines,
 * short ticks along the bottom, and labels in seconds or in minutes and seconds. The scale comes
 * from setPxInSecond and the position from setTime; each setter invalidates the view so onDraw
 * repaints. onDraw draws nothing until the scale is positive. It then walks grid positions from a
 * whole second left of the view to one second past the right edge.
 */
package views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.pritetia.mobile.Utils.ResourceUtils;
import com.pritetia.mobile.app.R;

public class RulerView extends View {
    private static final String TAG = "RulerView";

    private final Paint linePaint;
    private final Paint tickPaint;
    private final Paint labelPaint;

    /**
     * 1 dp in pixels; used as the line width, as the unit for tick lengths and as the unit for the
     * gradient span.
     */
    private final float strokeWidth;
    /**
     * 9 dp gap below the grid lines that holds the label baseline.
     */
    private final float labelOffset;

    /**
     * Vertical gradient from transparent at -10 strokes to the ruler colour at 50 strokes,
     * mirrored beyond that span, so grid lines fade in from the top.
     */
    private final LinearGradient gradientShader;

    /**
     * Horizontal scale; zero or a negative value turns drawing off.
     */
    private float pxInSecond;
    /**
     * Current time, treated as microseconds because onDraw divides it by 1,000,000 to get seconds.
     */
    private long time = 0;

    public RulerView(final Context context) {
        this(context, null);
    }

    public RulerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

        final int color = res.getColor(R.color.osloGrayT1);

        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);

        tickPaint = new Paint();
        tickPaint.setColor(color);
        tickPaint.setStrokeWidth(strokeWidth);

        labelPaint = new Paint();
        labelPaint.setColor(color);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, metrics);

        gradientShader = new LinearGradient(0, -10*strokeWidth, 0, 50*strokeWidth, Color.TRANSPARENT, color, Shader.TileMode.MIRROR);
    }

    @Override
    protected void onDraw(final Canvas c) {
        super.onDraw(c);
        if(pxInSecond <= 0) {
            return;
        }

        linePaint.setShader(gradientShader);

        final int top = getPaddingTop();
        final int bottom = getMeasuredHeight() - Math.round(labelOffset);
        final int w = getMeasuredWidth();

        // x position of time zero
        final float origin = -(time/1000000f*pxInSecond) + (w / 2f);
        // Starts at quarter-second spacing and doubles the spacing until gaps are at least 20 raw
        // px. tickCounter doubles with it, so tickNumber still counts quarter seconds. With
        // pxInSecond = 40, 10 px becomes 20 px and tickCounter becomes 2.
        float tickStep = pxInSecond / 4f;
        int tickCounter = 1;
        while(tickStep < 20) {
            tickStep *= 2;
            tickCounter *= 2;
        }
        // Runs one second past the right edge so positions that are only partly visible are still
        // drawn.
        final float rightEdge = w + pxInSecond;

        // A whole-second index at or left of the left edge: with origin = -250 and pxInSecond =
        // 100, this gives -ceil(-2.5) - 1 = 1, which sits at x = -150.
        int tickIndex = -(int) Math.ceil(origin / pxInSecond) - 1;
        // Smallest whole-second spacing that keeps labels at least 8 dp apart, never below 1. At
        // density 3 that is 24 px, so with pxInSecond = 10 it is ceil(2.4) = 3.
        int labelInterval = Math.max(1, (int) Math.ceil((int)(ResourceUtils.getDensity(getContext()) * 8f) / pxInSecond));
        // Odd intervals above 1 are made even, so 3 becomes 4.
        if(labelInterval > 1 && labelInterval % 2 != 0) {
            ++labelInterval;
        }

        // Steps back to a multiple of the label interval so labelled seconds fall on the walk, for
        // example 1 down to 0 with interval 4. Java's remainder makes this work for negative
        // indexes too.
        while(tickIndex % labelInterval != 0) {
            --tickIndex;
        }

        // The walk starts on a whole second, so tickNumber % 4 == 0 marks whole seconds.
        float left = origin + tickIndex * pxInSecond;
        int tickNumber = 0;
        while(left <= rightEdge) {

            // Each visited position gets a full-height grid line, including positions before time
            // zero.
            c.drawLine(left, top, left, bottom, linePaint);

            final float x = left - origin;
            // Whole seconds since time zero, rounded to absorb float drift from repeated addition.
            final int label = Math.round(x / pxInSecond);

            // Ticks and labels appear only from time zero onward.
            if(label >= 0) {
                if ((tickNumber % 4) == 0) {
                    // Whole-second ticks reach one stroke below the grid line's end; half-second
                    // ticks stop at it.
                    c.drawLine(left, bottom - (strokeWidth*2), left, bottom + strokeWidth, tickPaint);
                    // Only every labelInterval-th second gets a label; for example 75 reads as "1m
                    // 15s".
                    if(label % labelInterval == 0) {
                        final String text;
                        if(label < 60) {
                            text = String.format("%ds", label);
                        } else {
                            text = String.format("%dm %ds", label/60, label%60);
                        }
                        c.drawText(text, left, bottom + labelOffset, labelPaint);
                    }
                } else if(x > 0 && (tickNumber % 2) == 0) {
                    c.drawLine(left, bottom - (strokeWidth*2), left, bottom, tickPaint);
                }
            }
            left += tickStep;
            // Advances by the number of quarter seconds that each step covers.
            tickNumber += tickCounter;
        }
    }

    public void setPxInSecond(final float pxInSecond) {
        this.pxInSecond = pxInSecond;
        invalidate();
    }

    public void setTime(final long time) {
        this.time = time;
        invalidate();
    }
}
