/*
 * Draws a horizontal track of evenly spaced points, each with a hatch mark and an optional label,
 * plus a round thumb that snaps to one point. A touch maps the finger's x position to the nearest
 * point index and passes it to setCurrentPoint, which stores it, notifies the PointListener and
 * requests a redraw. The stretch between the base point and the current point is painted in a
 * separate colour. pointCount follows the size of the list last given to setPoints, and the
 * drawing and touch code both assume indices within it.
 */
package views.speed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritetia.mobile.resources.R;

import java.util.Collections;
import java.util.List;

public class MarkedSeekBar extends View
{
	private static final String TAG = "MarkedSeekBar";

	/**
	 * Dimensions are read from XML attributes in pixels, with the literal defaults used when an
	 * attribute is absent. The track runs from barStartOffset + thumbRadius to width -
	 * barEndOffset - thumbRadius, so a thumb centred at either end still fits within those
	 * offsets.
	 */
	private final float barHeight;
	private final float thumbRadius;
	private final float hatchWidth;
	private final float hatchHeight;
	private final boolean auxHatchEnabled;
	private final float auxHatchWidth;
	private final float auxHatchHeight;
	private final float barStartOffset;
	private final float barEndOffset;

	private final Paint hatchTextPaint;
	private final Paint selectedTextPaint;
	private final float textAscent;

	private final Paint barPaint;
	private final Paint selectedBarPaint;
	private final Paint thumbPaint;
	private final Paint hatchPaint;
	private final Paint auxHatchPaint;
	/**
	 * Reused for the thumb and for each auxiliary hatch oval in onDraw, so drawing allocates no
	 * rectangle per frame.
	 */
	private final RectF thumbRect = new RectF();

	/**
	 * One label per point, where an empty string draws a hatch with no text. Starting with a
	 * single empty label keeps pointCount at 1 until setPoints is called.
	 */
	private List<String> points = Collections.singletonList("");
	private int pointCount = points.size();
	private int basePoint = 0;
	private int currentPoint = 0;
	private PointListener listener;

	public interface PointListener
	{
		void onPointSelected(int newCurrentPoint);
	}

	public MarkedSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		TypedArray a = context.getTheme()
				.obtainStyledAttributes(attrs, R.styleable.MarkedSeekBar, defStyleAttr, 0);
		barHeight = a.getDimension(R.styleable.MarkedSeekBar_barHeight, 6.f);
		thumbRadius = a.getDimension(R.styleable.MarkedSeekBar_thumbRadius, 12.f);
		hatchWidth = a.getDimension(R.styleable.MarkedSeekBar_hatchWidth, 6.f);
		hatchHeight = a.getDimension(R.styleable.MarkedSeekBar_hatchHeight, 10.f);
		auxHatchEnabled = a.getBoolean(R.styleable.MarkedSeekBar_auxHatchEnabled, true);
		auxHatchWidth = a.getDimension(R.styleable.MarkedSeekBar_auxHatchWidth, 2.f);
		auxHatchHeight = a.getDimension(R.styleable.MarkedSeekBar_auxHatchHeight, 2.f);
		barStartOffset = a.getDimension(R.styleable.MarkedSeekBar_barStartOffset, 0.f);
		barEndOffset = a.getDimension(R.styleable.MarkedSeekBar_barEndOffset, 0.f);
		float textSize = a.getDimension(R.styleable.MarkedSeekBar_hatchTextSize, 15.f);

		hatchTextPaint = new Paint();
		hatchTextPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_hatchTextColor, 0xffffffff));
		hatchTextPaint.setTextSize(textSize);
		hatchTextPaint.setAntiAlias(true);
		hatchTextPaint.setTextAlign(Paint.Align.CENTER);

		selectedTextPaint = new Paint();
		selectedTextPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_selectedTextColor, 0xff0000ff));
		selectedTextPaint.setTextSize(textSize);
		selectedTextPaint.setAntiAlias(true);
		selectedTextPaint.setTextAlign(Paint.Align.CENTER);
		selectedTextPaint.setFakeBoldText(true);

		// FontMetrics.ascent is negative, so negating it gives the distance from the top of the
		// text to its baseline. Drawing labels at this y puts their tops at the view's top edge.
		textAscent = -selectedTextPaint.getFontMetrics().ascent;

		barPaint = new Paint();
		barPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_barColor, 0xff0000ff));

		selectedBarPaint = new Paint();
		selectedBarPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_selectedBarColor, 0xffff0000));

		thumbPaint = new Paint();
		thumbPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_thumbColor, 0xffffffff));
		thumbPaint.setAntiAlias(true);

		hatchPaint = new Paint();
		hatchPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_hatchColor, 0xffffffff));

		auxHatchPaint = new Paint();
		auxHatchPaint.setColor(a.getColor(R.styleable.MarkedSeekBar_hatchColor, 0xffffffff));
		auxHatchPaint.setAntiAlias(true);

		a.recycle();
	}

	public MarkedSeekBar(Context context)
	{
		this(context, null);
	}

	public MarkedSeekBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a press or a drag picks a point. Returning true below keeps the following MOVE
		// events of the gesture coming to this view.
		if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE)
			return super.onTouchEvent(event);

		float touchX = event.getX();
		int newPoint;
		if (touchX < barStartOffset + thumbRadius)
		{
			newPoint = 0;
		}
		else if (touchX > getWidth() - barEndOffset - thumbRadius)
		{
			newPoint = pointCount - 1;
		}
		else
		{
			// The nearest point wins. With width 400, zero offsets, thumbRadius 12 and 9 points,
			// pointSize is 376 / 8 = 47, so a touch at x = 120 gives (120 - 12) / 47 ≈ 2.3, which
			// rounds to point 2.
			float pointSize =
					(getWidth() - barStartOffset - barEndOffset - 2 * thumbRadius) / (pointCount - 1);
			newPoint = Math.round((touchX - barStartOffset - thumbRadius) / pointSize);
		}
		// Skipping an unchanged point means the listener fires once per new point during a drag,
		// not on every MOVE event.
		if (newPoint != currentPoint)
		{
			setCurrentPoint(newPoint);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		float midY = height / 2.f;
		float pointSize = (width - 2 * thumbRadius - barStartOffset - barEndOffset) / (pointCount - 1);

		canvas.drawRect(barStartOffset + thumbRadius,
				midY - barHeight / 2.f,
				width - barEndOffset - thumbRadius,
				midY + barHeight / 2.f,
				barPaint);

		//selected bar
		if (currentPoint != basePoint)
		{
			// Spans from the lower to the higher of basePoint and currentPoint, whichever side of
			// the base the thumb is on. For example, base 6 and current 2 paint from point 2 to
			// point 6.
			canvas.drawRect(barStartOffset + thumbRadius + (currentPoint < basePoint
							? currentPoint
							: basePoint) * pointSize,
					midY - barHeight / 2.f,
					barStartOffset + thumbRadius + (currentPoint < basePoint
							? basePoint
							: currentPoint) * pointSize,
					midY + barHeight / 2.f,
					selectedBarPaint);
		}

		//thumb
		float thumbStart = barStartOffset + thumbRadius + currentPoint * pointSize;
		thumbRect.set(thumbStart - thumbRadius,
				midY - thumbRadius,
				thumbStart + thumbRadius,
				midY + thumbRadius);
		canvas.drawOval(thumbRect, thumbPaint);

		//hatches
		float hatchWidthD2 = hatchWidth / 2;
		float hatchHeightD2 = hatchHeight / 2;
		float auxHatchWidthD2 = auxHatchWidth / 2;

		for (int i = 0; i < pointCount; i++)
		{
			float pointStart = barStartOffset + thumbRadius + i * pointSize;
			//hatch; odd points get an auxiliary hatch when enabled
			if (i % 2 == 0 || !auxHatchEnabled)
			{
				canvas.drawRect(pointStart - hatchWidthD2,
						height - hatchHeight - getPaddingBottom(),
						pointStart + hatchWidthD2,
						height - getPaddingBottom(),
						hatchPaint);
			}
			else
			{
				// The oval's bottom edge sits half a full hatch height above the bottom padding,
				// which lines it up with the middle of the neighbouring full hatches.
				thumbRect.set(pointStart - auxHatchWidthD2,
						height - auxHatchHeight - hatchHeightD2 - getPaddingBottom(),
						pointStart + auxHatchWidthD2,
						height - hatchHeightD2 - getPaddingBottom());
				canvas.drawOval(thumbRect, auxHatchPaint);
			}
			//point text
			String pointText = points.get(i);
			if (!pointText.isEmpty())
			{
				Paint textPaint = i == currentPoint ? selectedTextPaint : hatchTextPaint;
				canvas.drawText(pointText, pointStart, textAscent, textPaint);
			}
		}
	}

	public void setListener(PointListener listener)
	{
		this.listener = listener;
	}

	public void setBasePoint(int basePoint)
	{
		this.basePoint = basePoint;
		invalidate();
	}

	/**
	 * Notifies the listener on every call, including calls made from code, and does so before
	 * requesting the redraw.
	 */
	public void setCurrentPoint(int currentPoint)
	{
		this.currentPoint = currentPoint;
		if (this.listener != null)
			listener.onPointSelected(this.currentPoint);
		invalidate();
	}

	public int getCurrentPoint()
	{
		return currentPoint;
	}

	/**
	 * The given list is stored as is and pointCount is taken from its size. currentPoint and
	 * basePoint keep their values, so callers should set them to indices within the new list.
	 */
	public void setPoints(List<String> points)
	{
		this.points = points;
		pointCount = this.points.size();
		invalidate();
	}
}
