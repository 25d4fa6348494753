/*
 * Draws a horizontal row of clip previews with one highlighted clip that slides between them to
 * pick an insert slot, and animates lifting, moving, dragging, flinging and settling. The scroll
 * offset is the single source of position: slot i lies at scroll i * clipStep, onDraw derives each
 * clip's place from it, and each change through setScrollX requests previews near the visible area
 * from the PreviewSource. A State field decides which calls and touches are accepted, and each
 * change of it is reported to the StateListener. The expected order is attach, liftUp, moves or
 * gestures from IDLE, then liftDown to FINISHED, with reset going back to NOT_INITIALIZED.
 */
package views.move;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pritetia.mobile.Utils.animation.AnimatorEndAdapter;
import com.pritetia.mobile.res.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClipInsertionView extends View {

    private static final String TAG = ClipInsertionView.class.getSimpleName();

    /**
     * Previews are keyed by clip number: Integer.MAX_VALUE is the highlighted clip and 0 to
     * clipsCount - 1 are the row clips.
     */
    public interface PreviewSource {

        interface PreviewListener {
            void onPreviewChanged(int clipNumber);
        }

        void setPreviewListener(PreviewListener listener);

        Bitmap getBitmap(int n);

        void requestPreviews(List<Integer> clipNumbers);

    }

    public interface StateListener {
        void onStateChanged();
    }

    /**
     * SCROLLING covers a drag, a fling and the settle after them; MOVING is an animated
     * moveToClip.
     */
    public enum State {
        NOT_INITIALIZED,
        INITIALIZED,
        LIFTING_UP,
        LIFTING_DOWN,
        MOVING,
        SCROLLING,
        IDLE,
        FINISHED
    }

    /**
     * Shared by all instances and reused for every preview drawn, so onDraw allocates no Rect.
     */
    private static final Rect tmpBounds = new Rect();

    private final int clipSide;
    /**
     * One slot step is two clip widths: across a step the nearest row clip passes the centred
     * highlighted clip, moving 2 * clipSide, while the other row clips shift by one clipSide.
     */
    private final int clipStep;
    private final Drawable clipBackground;
    private final Drawable usualClipForeground;
    private final Drawable selectedClipForeground;
    private final int clipPadding;
    private final int clipPreviewPadding;
    private final int swapAnimDuration;
    private final int liftAnimDuration;
    private final int settleAnimDuration;

    /**
     * -1 in either field means unattached, and the getters throw while it holds.
     */
    private int clipsCount = -1;
    private int insertIndex = -1;
    /**
     * 0 leaves the highlighted clip down in the row; 1 raises it to the top of the view.
     */
    private float liftProgress;
    private State state = State.NOT_INITIALIZED;
    private GestureDetectorCompat gestureDetector;
    private StateListener stateListener;
    private PreviewSource previewSource;
    private Animator swapAnimator;
    private Animator liftUpAnimator;
    private Animator liftDownAnimator;
    private FlingAnimation flingAnimation;
    private Animator settleAnimator;

    /**
     * The expanded range last used for preloading; it decides which preview callbacks cause a
     * redraw.
     */
    private Pair<Integer, Integer> visibleClipRange;

    public ClipInsertionView(Context context) {
        this(context, null);
    }

    public ClipInsertionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipInsertionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClipInsertionView, defStyleAttr, 0);

        // Every attribute is required, and a missing one throws before any value is read.
        if (!(a.hasValue(R.styleable.ClipInsertionView_clipSide) &&
                a.hasValue(R.styleable.ClipInsertionView_clipBackground) &&
                a.hasValue(R.styleable.ClipInsertionView_usualClipForeground) &&
                a.hasValue(R.styleable.ClipInsertionView_selectedClipForeground) &&
                a.hasValue(R.styleable.ClipInsertionView_clipBackground) &&
                a.hasValue(R.styleable.ClipInsertionView_clipPadding) &&
                a.hasValue(R.styleable.ClipInsertionView_clipPreviewPadding) &&
                a.hasValue(R.styleable.ClipInsertionView_swapAnimDuration) &&
                a.hasValue(R.styleable.ClipInsertionView_liftAnimDuration) &&
                a.hasValue(R.styleable.ClipInsertionView_settleAnimDuration))) {
            throw new IllegalArgumentException("Need all attributes");
        }
        clipSide = a.getDimensionPixelSize(R.styleable.ClipInsertionView_clipSide, -1);
        clipStep = 2 * clipSide;
        clipBackground = a.getDrawable(R.styleable.ClipInsertionView_clipBackground);
        usualClipForeground = a.getDrawable(R.styleable.ClipInsertionView_usualClipForeground);
        selectedClipForeground = a.getDrawable(R.styleable.ClipInsertionView_selectedClipForeground);
        clipPadding = a.getDimensionPixelOffset(R.styleable.ClipInsertionView_clipPadding, -1);
        clipPreviewPadding = a.getDimensionPixelOffset(R.styleable.ClipInsertionView_clipPreviewPadding, -1);
        swapAnimDuration = a.getInteger(R.styleable.ClipInsertionView_swapAnimDuration, -1);
        liftAnimDuration = a.getInteger(R.styleable.ClipInsertionView_liftAnimDuration, -1);
        settleAnimDuration = a.getInteger(R.styleable.ClipInsertionView_settleAnimDuration, -1);
        a.recycle();

        // onDown begins a drag, which cancels any settle or fling. Returning true keeps the
        // detector receiving the rest of the gesture.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                beginScroll();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityX);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == State.SCROLLING || state == State.IDLE) {
            // The detector runs first, so an ACTION_UP that ends in a fling has already set
            // flingAnimation when the check below runs.
            boolean gestureResult = gestureDetector.onTouchEvent(event);

            // the settling is delayed in case of fling; we don't want to settle right after touch
            // when the fling end
            if (event.getAction() == MotionEvent.ACTION_UP && flingAnimation == null) {
                settle();
            }

            if (gestureResult) {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setScrollX(int value) {
        super.setScrollX(value);

        // reset sets NOT_INITIALIZED before setScrollX(0), so this return also covers the moment
        // when previewSource is null.
        if (state == State.NOT_INITIALIZED) {
            return;
        }

        Pair<Integer, Integer> exVisibleRange = getExpandedVisibleClipRange();
        // Previews are requested only when the expanded range changes, not on every pixel of
        // scroll.
        if (!exVisibleRange.equals(visibleClipRange)) {
            visibleClipRange = exVisibleRange;

            // The slot under the highlighted clip, capped so it is a valid clip number; for
            // example, scroll 600 with clipStep 200 and 3 clips gives min(3, 2) = 2.
            int visInsIndex = Math.min(getScrollX() / clipStep, clipsCount - 1);

            List<Integer> preloadOrder = buildPreloadOrder(visibleClipRange.first, visibleClipRange.second, visInsIndex);

            Iterator<Integer> iter = preloadOrder.iterator();
            while (iter.hasNext()) {
                if (previewSource.getBitmap(iter.next()) != null) {
                    iter.remove();
                }
            }

            // The highlighted clip is drawn at any scroll, so its missing preview goes to the
            // front of the request.
            if (previewSource.getBitmap(Integer.MAX_VALUE) == null) {
                preloadOrder.add(0, Integer.MAX_VALUE);
            }

            previewSource.requestPreviews(preloadOrder);
        }
    }

    public State getState() {
        return state;
    }

    public void attach(int clipsCount, int insertIndex, PreviewSource previewSource) {
        if (state != State.NOT_INITIALIZED) {
            throw new IllegalStateException("Wrong state " + state);
        }

        if (clipsCount < 1) {
            throw new IllegalArgumentException("Need at least 1 clip, but fixedClipsNumber = " + clipsCount);
        }

        // State, count and source are set before setScrollX, which returns early while
        // NOT_INITIALIZED and otherwise reads both.
        setState(State.INITIALIZED);
        this.clipsCount = clipsCount;

        this.previewSource = previewSource;
        this.previewSource.setPreviewListener(new PreviewSource.PreviewListener() {
            @Override
            public void onPreviewChanged(int clipNumber) {
                invalidateClip(clipNumber);
            }
        });

        this.insertIndex = insertIndex;
        setScrollX(clipToScroll(this.insertIndex));
    }

    public int getInsertIndex() {
        if (insertIndex == -1) {
            throw new IllegalStateException("No clips");
        }
        return insertIndex;
    }

    public int getClipsNumber() {
        if (clipsCount == -1) {
            throw new IllegalStateException("No clips");
        }
        return clipsCount;
    }

    /**
     * Slots run from 0 to clipsCount inclusive, because the clip can also go after the last one.
     * With cyclic true the scroll animates in MOVING and returns to IDLE at the end; with false it
     * jumps and the state stays unchanged.
     */
    public void moveToClip(int targetInsertIndex, boolean cyclic) {
        if (state != State.IDLE && state != State.MOVING) {
            throw new IllegalStateException("Wrong state " + state);
        }

        if (targetInsertIndex < 0 || targetInsertIndex > clipsCount) {
            throw new IllegalArgumentException("Wrong index " + targetInsertIndex + ", clip number = " + clipsCount);
        }
        this.insertIndex = targetInsertIndex;

        if (swapAnimator != null) {
            swapAnimator.cancel();
            swapAnimator = null;
        }

        int targetScrollX = clipToScroll(insertIndex);
        if (cyclic) {
            setState(State.MOVING);

            ValueAnimator anim = new ValueAnimator();
            anim.setIntValues(getScrollX(), targetScrollX);
            anim.setDuration(swapAnimDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    setScrollX(value);
                }
            });
            anim.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    setState(State.IDLE);
                }
            }));
            anim.start();
            swapAnimator = anim;
        } else {
            setScrollX(targetScrollX);
        }
    }

    /**
     * Valid only right after attach; it ends in IDLE, the state that moves, gestures and liftDown
     * require.
     */
    public void liftUp() {
        if (state != State.INITIALIZED) {
            throw new IllegalStateException("Wrong state " + state);
        }
        setState(State.LIFTING_UP);

        ValueAnimator anim = new ValueAnimator();
        anim.setFloatValues(0, 1);
        anim.setDuration(liftAnimDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setLiftProgress(value);
            }
        });
        anim.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                setState(State.IDLE);
            }
        }));
        anim.start();
        liftUpAnimator = anim;
    }

    /**
     * Ends in FINISHED, a state that no checked call accepts, so the view needs reset before it
     * can be reused.
     */
    public void liftDown() {
        if (state != State.IDLE) {
            throw new IllegalStateException("Wrong state " + state);
        }
        setState(State.LIFTING_DOWN);

        ValueAnimator anim = new ValueAnimator();
        anim.setFloatValues(1, 0);
        anim.setDuration(liftAnimDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setLiftProgress(value);
            }
        });
        anim.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                setState(State.FINISHED);
            }
        }));
        anim.start();
        liftDownAnimator = anim;
    }

    /**
     * Detaching the listener stops late callbacks from the old source from invalidating this view.
     * NOT_INITIALIZED is set before the scroll is zeroed, so setScrollX skips preloading.
     */
    public void reset() {
        cancelFling();
        cancelSettle();
        setState(State.NOT_INITIALIZED);
        if (previewSource != null) {
            previewSource.setPreviewListener(null);
            previewSource = null;
        }
        clipsCount = -1;
        insertIndex = -1;

        visibleClipRange = null;
        if (swapAnimator != null) {
            swapAnimator.cancel();
            swapAnimator = null;
        }
        if (liftUpAnimator != null) {
            liftUpAnimator.cancel();
            liftUpAnimator = null;
        }
        if (liftDownAnimator != null) {
            liftDownAnimator.cancel();
            liftDownAnimator = null;
        }

        setScrollX(0);
        liftProgress = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == State.NOT_INITIALIZED) {
            return;
        }

        // The framework offsets the canvas by -scrollX, so adding getScrollX() keeps the
        // highlighted clip centred on screen at any scroll.
        int midX = canvas.getWidth() / 2;

        // clip 1: the selected clip, lifted by liftProgress
        int clip1Left = midX + getScrollX() - clipSide / 2;
        int clip1Right = clip1Left + clipSide;
        // At progress 0 the bottom is the view bottom; at 1 it is clipSide, so the top touches the
        // view top. For example, height 300, clipSide 100 and progress 0.5 give a bottom of 200.
        int clip1Bottom = (int) (canvas.getHeight() - (canvas.getHeight() - clipSide) * liftProgress);
        int clip1Top = clip1Bottom - clipSide;
        drawClip(canvas, clip1Left, clip1Top, clip1Right, clip1Bottom, previewSource.getBitmap(Integer.MAX_VALUE), true);

        // clip 2: the nearest clip of the row
        int clip2Bottom = canvas.getHeight();
        int clip2Top = clip2Bottom - clipSide;
        int nearestClipIndex = getScrollX() / clipStep;
        // sub is the progress within the slot, 0 to clipStep - 1. For example, clipSide 100 and
        // scroll 250 give nearest 1 and sub 50, so clip 1 starts 50 px left of the highlighted
        // clip's right edge.
        int sub = getScrollX() - clipStep * nearestClipIndex;
        // At the last slot the index equals clipsCount, and there is no clip there to draw.
        if (nearestClipIndex < clipsCount) {
            int clip2Left = clip1Right - sub;
            drawClip(canvas, clip2Left, clip2Top, clip2Left + clipSide, clip2Bottom, previewSource.getBitmap(nearestClipIndex), false);
        }

        // clips to the left
        if (nearestClipIndex > 0) {
            // Left clips shift by sub / 2, one width per step, and end at the highlighted clip's
            // left edge when sub is 0.
            drawLeftClips(canvas, clip1Left - sub / 2, clip2Top, clip2Bottom, nearestClipIndex - 1);
        }

        // clips to the right
        if (nearestClipIndex < clipsCount + 1) {
            // Right clips start one width past the highlighted clip, leaving room for the nearest
            // clip.
            drawClips(canvas, clip1Right + (clipSide - sub / 2), clip2Top, clip2Bottom, nearestClipIndex + 1);
        }
    }

    private void beginScroll() {
        cancelSettle();
        cancelFling();
        setState(State.SCROLLING);
    }

    private void scrollBy(float dx) {
        cancelFling();
        // Clamped to 0..clipToScroll(clipsCount), for example 0 to 600 with 3 clips and clipStep
        // 200.
        setScrollX(Math.min(Math.max(getScrollX() + (int) dx, 0), clipToScroll(clipsCount)));
    }

    private void fling(float vx) {
        flingAnimation = new FlingAnimation(this, DynamicAnimation.SCROLL_X);
        flingAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // A fling cancelled by a new touch or by reset doesn't settle.
                if (!canceled) {
                    onFlingEnd();
                }
            }
        });
        flingAnimation
                .setStartVelocity(-vx)
                .setMinValue(0f)
                .setMaxValue(clipToScroll(clipsCount))
                .start();
    }

    private void onFlingEnd() {
        flingAnimation = null;
        settle();
    }

    /**
     * The state is left as it is (SCROLLING after a drag) until onSettled sets IDLE.
     */
    private void settle() {
        insertIndex = nearestClipIndex();
        int targetScrollX = clipToScroll(insertIndex);

        ValueAnimator anim = new ValueAnimator();
        anim.setIntValues(getScrollX(), targetScrollX);
        anim.setDuration(settleAnimDuration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newX = (Integer) animation.getAnimatedValue();
                scrollTo(newX);
            }
        });
        anim.addListener(new AnimatorEndAdapter(new AnimatorEndAdapter.AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                onSettled();
            }
        }));
        settleAnimator = anim;
        settleAnimator.start();
    }

    private void scrollTo(int x) {
        setScrollX(x);
    }

    private void onSettled() {
        settleAnimator = null;
        setState(State.IDLE);
    }

    private void cancelFling() {
        if (flingAnimation != null) {
            flingAnimation.cancel();
            flingAnimation = null;
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private int nearestClipIndex() {
        int nearestClipIndex = getScrollX() / clipStep;
        // Rounds to the nearest slot, with halves going up: at clipStep 200, scroll 250 gives 1
        // (remainder 50) and scroll 320 gives 2 (remainder 120).
        return getScrollX() % clipStep < clipStep / 2 ? nearestClipIndex : ++nearestClipIndex;
    }

    private int clipToScroll(int clipIndex) {
        return clipIndex * clipStep;
    }

    private void setState(State state) {
        // Repeated states are dropped, so the listener hears only real changes.
        if (state == this.state) {
            return;
        }
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

    private void setLiftProgress(float progress) {
        this.liftProgress = progress;
        invalidate();
    }

    private Pair<Integer, Integer> getExpandedVisibleClipRange() {
        // The number of clips across the width, rounded up; for example, width 1080 and clipSide
        // 100 give 11, so 5.5 on each side.
        int defClipRange = (int) Math.ceil((float) getWidth() / clipSide);
        float visInsIndex = Math.min(getScrollX() / clipStep, clipsCount - 1);

        float visClipRange = defClipRange / 2.0f;

        // the visible range is extended by 4 clips on each side
        int exClipStart = Math.max(0, (int) (visInsIndex - visClipRange - 4.0f));
        // For example, slot 3 with 20 clips gives start max(0, (int) -6.5) = 0 and end min(19,
        // ceil(12.5)) = 13.
        int exClipEnd = Math.min(clipsCount - 1, (int) Math.ceil(visInsIndex + visClipRange + 4.0f));

        return new Pair<>(exClipStart, exClipEnd);
    }

    private void invalidateClip(int clipNumber) {
        if (clipNumber == Integer.MAX_VALUE ||
                clipNumber >= visibleClipRange.first && clipNumber <= visibleClipRange.second) {
            invalidate();
        }
    }

    /**
     * Orders from the centre outward, alternating left and right; for example, range 1..5 around 3
     * gives [3, 2, 4, 1, 5].
     */
    private List<Integer> buildPreloadOrder(int exVisClipStart, int exVisClipEnd, int visInsIndex) {
        List<Integer> result = new ArrayList<>();
        result.add(visInsIndex);

        int left = visInsIndex;
        int right = visInsIndex;

        while (left > exVisClipStart || right < exVisClipEnd) {
            if (left > exVisClipStart) {
                left--;
                result.add(left);
            }
            if (right < exVisClipEnd) {
                right++;
                result.add(right);
            }
        }

        return result;
    }

    private void drawClips(Canvas canvas, int clip1LeftX, int top, int bottom, int clipIndex) {
        // The count covers the clips from the first left edge (on screen at clip1LeftX -
        // getScrollX()) to the view's right edge, capped by the clips left after clipIndex; a
        // count of zero or less draws nothing.
        int clipNumber = Math.min((int) Math.ceil((float) (canvas.getWidth() - (clip1LeftX - getScrollX())) / clipSide), clipsCount - clipIndex);
        for (int i = 0; i < clipNumber; ++i) {
            int clipLeft = clip1LeftX + i * clipSide;
            drawClip(canvas, clipLeft, top, clipLeft + clipSide, bottom, previewSource.getBitmap(clipIndex + i), false);
        }
    }

    private void drawLeftClips(Canvas canvas, int clip2RightX, int top, int bottom, int clipIndex) {
        // The count covers the clips between the view's left edge and clip2RightX on screen,
        // capped at clipIndex + 1 so no index falls below 0.
        int clipNumber = Math.min((int) Math.ceil((float) (clip2RightX - getScrollX()) / clipSide), clipIndex + 1);
        for (int i = 0; i < clipNumber; ++i) {
            int clipLeft = clip2RightX - (i + 1) * clipSide;
            drawClip(canvas, clipLeft, top, clipLeft + clipSide, bottom, previewSource.getBitmap(clipIndex - i), false);
        }
    }

    private void drawClip(Canvas canvas, int left, int top, int right, int bottom, Bitmap preview, boolean highlighted) {
        // clipPadding narrows only the horizontal extent; the preview is inset further on all
        // sides, and the foreground is drawn over it.
        int actualLeft = left + clipPadding;
        int actualRight = right - clipPadding;
        clipBackground.setBounds(actualLeft, top, actualRight, bottom);
        clipBackground.draw(canvas);

        if (preview != null) {
            tmpBounds.set(
                    actualLeft + clipPreviewPadding,
                    top + clipPreviewPadding,
                    actualRight - clipPreviewPadding,
                    bottom - clipPreviewPadding);
            canvas.drawBitmap(preview, null, tmpBounds, null);
        }

        (highlighted ? selectedClipForeground : usualClipForeground).setBounds(actualLeft, top, actualRight, bottom);
        (highlighted ? selectedClipForeground : usualClipForeground).draw(canvas);
    }
}
